/*
 * Stores one maker's profile as a Sugar ORM record. Each field below becomes a column, and the
 * inherited save and find methods write and read rows, so the class needs no persistence code of
 * its own. All eight values are plain strings with no checks, so null or empty text is stored
 * exactly as given.
 */
package com.pelsavia.quizmo.Database;

import com.orm.SugarRecord;

/**
 * The signed-in maker's profile, kept on the device and looked up by email.
 */
public class MakerProfile extends SugarRecord {

    /**
     * Sugar ORM persists these package-private fields as columns and derives each column name from
     * its field name, so renaming a field changes the table layout it expects.
     */
    String saltitation;
    String name;
    String phoneNumber;
    String email;
    String profession;
    String address;
    String profilePicture;
    String organisation;

    /**
     * Sugar ORM builds rows read from the table through this empty constructor, so removing it
     * breaks loading; every field then starts as null until a setter fills it.
     */
    public MakerProfile() {
    }

    /**
     * Arguments go straight into the fields in the listed order, with no trimming or validation;
     * nothing reaches the table until the inherited save() is called.
     */
    public MakerProfile(String saltitation, String name, String phoneNumber, String email, String profession, String address, String profilePicture, String organisation) {
        this.saltitation = saltitation;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.profession = profession;
        this.address = address;
        this.profilePicture = profilePicture;
        this.organisation = organisation;
    }

    public String getSaltitation() {
        return saltitation;
    }

    public void setSaltitation(String saltitation) {
        this.saltitation = saltitation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }
}
