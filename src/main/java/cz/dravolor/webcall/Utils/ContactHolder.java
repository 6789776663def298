/*
 * Serializable bundle of contact strings (phone, mobile, email, web address, service URL, note),
 * each set through a fluent setter that returns this so calls can be chained.
 */
package cz.dravolor.webcall.Utils;

import java.io.Serializable;

public class ContactHolder implements Serializable {
    /**
     * tel is read and written through getPhone/setPhone, and mobil through getMobile/setMobile.
     */
    private String tel;
    private String urlService;
    private String www;
    private String mobil;
    private String email;
    private String note;

    public String getEmail() {
        return email;
    }

    public ContactHolder setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getMobile() {
        return mobil;
    }

    public ContactHolder setMobile(String mobile) {
        this.mobil = mobile;
        return this;
    }

    /**
     * Package access only, so code outside this package can set the note but not read it.
     */
    String getNote() {
        return note;
    }

    public ContactHolder setNote(String note) {
        this.note = note;
        return this;
    }

    public String getPhone() {
        return tel;
    }

    public ContactHolder setPhone(String phone) {
        this.tel = phone;
        return this;
    }

    public String getWww() {
        return www;
    }

    public ContactHolder setWww(String www) {
        this.www = www;
        return this;
    }

    public String getUrlService() {
        return urlService;
    }

    public ContactHolder setUrlService(String urlService) {
        this.urlService = urlService;
        return this;
    }
}
