/*
 * Holds the privacy-consent data that Gson reads from and writes to JSON. Each field is bound by
 * @SerializedName to the key of the same name and marked @Expose, so a Gson set to honor @Expose
 * still includes it. The top level carries two text fields, an int agree value and a list of
 * PrivacyContent entries under the privacyContractV3 key, and the nested class pairs a content
 * string with a url. SdkState keeps one instance in memory through setPrivacyState and
 * getPrivacyState.
 */
package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 隐私数据Bean
 */
public class PrivacyStateBean {

	@Expose
    @SerializedName("privacyContent")
    private String privacyContent;
	@Expose
    @SerializedName("privacyContentDisagree")
    private String privacyContentDisagree;
	@Expose
    @SerializedName("agree")
    private int agree;
	@Expose
    @SerializedName("privacyContractV3")
    private List<PrivacyContent> privacyContractV3;

    public String getPrivacyContent() {
        return privacyContent;
    }

    public void setPrivacyContent(String privacyContent) {
        this.privacyContent = privacyContent;
    }

    public String getPrivacyContentDisagree() {
        return privacyContentDisagree;
    }

    public void setPrivacyContentDisagree(String privacyContentDisagree) {
        this.privacyContentDisagree = privacyContentDisagree;
    }

    public int getAgree() {
        return agree;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public List<PrivacyContent> getPrivacyContractV3() {
        return privacyContractV3;
    }

    public void setPrivacyContractV3(List<PrivacyContent> privacyContractV3) {
        this.privacyContractV3 = privacyContractV3;
    }

    /**
     * Each entry is one content/url pair from the privacyContractV3 array; it is static so Gson
     * can create it without an enclosing PrivacyStateBean.
     */
    public static class PrivacyContent {
		@Expose
	    @SerializedName("content")
        private String content;
		@Expose
	    @SerializedName("url")
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PrivacyContent{" +
                    "content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PrivacyStateBean{" +
                "agree=" + agree +
                ", privacyContent='" + privacyContent + '\'' +
                ", privacyContentDisagree='" + privacyContentDisagree + '\'' +
                ", privacyContractV3=" + privacyContractV3 +
                '}';
    }
}
