package com.quarivik.commons.type.permission;

/**
 * A permission as shown to the user: a short label and a longer description.
 */
public class PermissionData {

    private final String label;
    private final String description;

    /**
     * Both fields are set once here and only read after that.
     */
    public PermissionData(String label, String description) {
        this.label = label;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
