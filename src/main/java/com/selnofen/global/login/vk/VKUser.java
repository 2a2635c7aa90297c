package com.selnofen.global.login.vk;

import com.google.gson.annotations.SerializedName;

/**
 * One users.get entry, read by Gson: id, first and last name and the 200px photo.
 */
public class VKUser {

    private int id;
    private String first_name;
    private String last_name;
    @SerializedName("photo_200")
    private String photo;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        return "VKUser{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
