/*
 * Mutable holder for one text message record, with eight String fields that each have a public
 * getter and setter; values are set after construction and read back unchanged, and no method
 * checks, converts or links them.
 */
package com.belrofen.sms2pdf.Model;

public class SMSDetail {
    /**
     * The fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String _id;
    String _threadID;
    String _senderNumber;
    String _senderName;
    String _messageBody;
    /**
     * The time is kept as a String, so any parsing or ordering of times is left to callers.
     */
    String _time;
    String imageURL;
    String colorCode;

    public String getImageURL() {
        return imageURL;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Every field stays null until its setter runs, so any getter may return null.
     */
    public SMSDetail() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_threadID() {
        return _threadID;
    }

    public void set_threadID(String _threadID) {
        this._threadID = _threadID;
    }

    public String get_senderNumber() {
        return _senderNumber;
    }

    public void set_senderNumber(String _senderNumber) {
        this._senderNumber = _senderNumber;
    }

    public String get_senderName() {
        return _senderName;
    }

    public void set_senderName(String _senderName) {
        this._senderName = _senderName;
    }

    public String get_messageBody() {
        return _messageBody;
    }

    public void set_messageBody(String _messageBody) {
        this._messageBody = _messageBody;
    }

    public String get_time() {
        return _time;
    }

    public void set_time(String _time) {
        this._time = _time;
    }
}
