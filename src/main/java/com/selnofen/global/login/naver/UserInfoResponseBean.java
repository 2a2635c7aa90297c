/*
 * Gson binding for the Naver profile response: a result code, a message and a nested user object.
 * NaverLoginPlatform accepts the result only when the code is "00", the message is "success" and
 * the nested object is present, and then reads id, nickname, email and profile image from
 * UserInfo2.
 */
package com.selnofen.global.login.naver;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponseBean {

    /**
     * Gson matches these serialized names, so the JSON keys, not the Java field names, must stay
     * in line with the response.
     */
    @SerializedName("resultcode")
    private String resultCode;
    @SerializedName("message")
    private String message;
    /**
     * A null here makes NaverLoginPlatform treat the whole reply as a failure.
     */
    @SerializedName("response")
    private UserInfo2 response;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo2 getResponse() {
        return response;
    }

    public void setResponse(UserInfo2 response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "UserInfoResponseBean{" +
                "resultCode='" + resultCode + '\'' +
                ", message='" + message + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * Nested profile object; only four of its eight fields have getters, while age, gender, name
     * and birthday appear only in toString.
     */
    public static class UserInfo2 {
        /**
         * Mapped from "id" and passed as the LoginInfo user id.
         */
        @SerializedName("id")
        private String userId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("profile_image")
        private String profileImage;
        @SerializedName("age")
        private String age;
        @SerializedName("gender")
        private String gender;
        @SerializedName("email")
        private String email;
        @SerializedName("name")
        private String name;
        @SerializedName("birthday")
        private String birthday;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getEmail() {
            return email;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "id='" + userId + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", profileImage='" + profileImage + '\'' +
                    ", age='" + age + '\'' +
                    ", gender='" + gender + '\'' +
                    ", email='" + email + '\'' +
                    ", name='" + name + '\'' +
                    ", birthday='" + birthday + '\'' +
                    '}';
        }
    }
}
