package com.selnofen.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of every login call. loginType is the numeric login type (0 = guest); createTime is in seconds.
 */
public class LoginBean implements Parcelable {
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("loginType")
    private int loginType;
    @Expose
    @SerializedName("createTime")
    private long createTime;
    @Expose
    @SerializedName("clientDeleted")
    private int clientDeleted;
    @Expose
    @SerializedName("useOpenBindLogic")
    private int useOpenBindLogic;
    @Expose
    @SerializedName("isNewCreate")
    private int isNewCreate;
    @Expose
    @SerializedName("exist")
    private int exist;
    @Expose
    @SerializedName("recoverExpireMessage")
    private String recoverExpireMessage;
    @Expose
    @SerializedName("inheritCode")
    private String inheritCode;
    @Expose
    @SerializedName("thirdUsers")
    private List<UserInfo.ThirdUser> thirdUsers;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLoginType() {
        return loginType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getClientDeleted() {
        return clientDeleted;
    }

    public int getUseOpenBindLogic() {
        return useOpenBindLogic;
    }

    public int getIsNewCreate() {
        return isNewCreate;
    }

    public int getExist() {
        return exist;
    }

    public String getRecoverExpireMessage() {
        return recoverExpireMessage;
    }

    public String getInheritCode() {
        return inheritCode;
    }

    public List<UserInfo.ThirdUser> getThirdUsers() {
        return thirdUsers;
    }

    public LoginBean() {
    }

    protected LoginBean(Parcel in) {
        uid = in.readString();
        token = in.readString();
        username = in.readString();
        avatar = in.readString();
        loginType = in.readInt();
        createTime = in.readLong();
        clientDeleted = in.readInt();
        useOpenBindLogic = in.readInt();
        isNewCreate = in.readInt();
        exist = in.readInt();
        recoverExpireMessage = in.readString();
        inheritCode = in.readString();
        thirdUsers = in.readArrayList(UserInfo.ThirdUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeInt(loginType);
        dest.writeLong(createTime);
        dest.writeInt(clientDeleted);
        dest.writeInt(useOpenBindLogic);
        dest.writeInt(isNewCreate);
        dest.writeInt(exist);
        dest.writeString(recoverExpireMessage);
        dest.writeString(inheritCode);
        dest.writeList(thirdUsers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginBean> CREATOR = new Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel in) {
            return new LoginBean(in);
        }

        @Override
        public LoginBean[] newArray(int size) {
            return new LoginBean[size];
        }
    };

    @Override
    public String toString() {
        return "LoginBean{" +
            "uid=" + uid +
            ", token=" + token +
            ", username=" + username +
            ", avatar=" + avatar +
            ", loginType=" + loginType +
            ", createTime=" + createTime +
            ", clientDeleted=" + clientDeleted +
            ", useOpenBindLogic=" + useOpenBindLogic +
            ", isNewCreate=" + isNewCreate +
            ", exist=" + exist +
            ", recoverExpireMessage=" + recoverExpireMessage +
            ", inheritCode=" + inheritCode +
            ", thirdUsers=" + thirdUsers +
            "}";
    }
}
