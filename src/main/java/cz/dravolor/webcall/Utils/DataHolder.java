/*
 * Serializable record for one list entry, holding an id, city and title, free-form data and type
 * strings, an optional color, an active flag, a ContactHolder and a set of monitoring strings.
 * ContactHolder is Serializable too, so the whole object graph can go through Java serialization.
 * Only the setters for type, color and contact return this for chaining; the others return void,
 * so calls to them can't be chained.
 */
package cz.dravolor.webcall.Utils;

import java.io.Serializable;

public class DataHolder implements Serializable {
    private long id;
    private String title;
    private String city;

    private String data;
    private String type;
    /**
     * Null until setColor is called; unboxing that null into an int throws NullPointerException.
     */
    private Integer color;
    /**
     * Defaults to false until setActive is called.
     */
    private boolean active;
    private ContactHolder contact;
    private String nazev;

    // MONITORING
    private String queue;
    private String estimation_time;
    private String waiting_time;
    private String number_of_desk;
    private String montoring_standing_order_enabled;

    private String serviceID;

    /**
     * Leaves every field at its default: null references, id 0 and active false.
     */
    public DataHolder() {

    }

    public DataHolder(String title) {
        this.title = title;
    }

    /**
     * The int id is widened into the long field.
     */
    public DataHolder(int id, String city, String title) {
        this.id = id;
        this.title = title;
        this.city = city;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    /**
     * Package access, so outside this package city can only be given through the three-argument
     * constructor.
     */
    void setCity(String city) {
        this.city = city;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public DataHolder setType(String type) {
        this.type = type;
        return this;
    }

    public Integer getColor() {
        return color;
    }

    public DataHolder setColor(Integer color) {
        this.color = color;
        return this;
    }

    public ContactHolder getContact() {
        return contact;
    }

    public DataHolder setContact(ContactHolder contactHolder) {
        this.contact = contactHolder;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Joins city and title with a space; a null part prints as the text "null".
     */
    @Override
    public String toString() {
        return city + " " + title;
    }

    public String getNazev() {
        return nazev;
    }

    public void setNazev(String nazev) {
        this.nazev = nazev;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getEstimation_time() {
        return estimation_time;
    }

    public void setEstimation_time(String estimation_time) {
        this.estimation_time = estimation_time;
    }

    public String getWaiting_time() {
        return waiting_time;
    }

    public void setWaiting_time(String waiting_time) {
        this.waiting_time = waiting_time;
    }

    public String getNumber_of_desk() {
        return number_of_desk;
    }

    public void setNumber_of_desk(String number_of_desk) {
        this.number_of_desk = number_of_desk;
    }

    public String getMontoring_standing_order_enabled() {
        return montoring_standing_order_enabled;
    }

    public void setMontoring_standing_order_enabled(String montoring_standing_order_enabled) {
        this.montoring_standing_order_enabled = montoring_standing_order_enabled;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
