package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stand-in for ksoap2's SoapObject: an XML element of a SOAP message with its named children in
 * order. A child is either another SoapObject or, for a text leaf, its text as a String.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final ArrayList<String> names = new ArrayList<>();
    final ArrayList<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /**
     * The text of the named child; "" when the child is an element rather than text. A name that
     * is not there is an error.
     */
    public String getPrimitivePropertyAsString(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        Object value = values.get(index);
        return value instanceof SoapObject ? "" : String.valueOf(value);
    }

    /**
     * Like getPrimitivePropertyAsString, but "" when there is no such child.
     */
    public String getPropertySafelyAsString(String name) {
        return names.contains(name) ? getPrimitivePropertyAsString(name) : "";
    }
}
