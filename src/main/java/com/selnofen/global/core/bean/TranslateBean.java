package com.selnofen.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of the Google translate v2 API.
 */
public class TranslateBean {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TranslateBean{" +
            "data=" + data +
            "}";
    }

    public static class Data {
        @Expose
        @SerializedName("translations")
        private List<Translation> translations;

        public List<Translation> getTranslations() {
            return translations;
        }

        @Override
        public String toString() {
            return String.valueOf(translations);
        }
    }

    public static class Translation {
        @Expose
        @SerializedName("translatedText")
        private String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }

        @Override
        public String toString() {
            return translatedText;
        }
    }
}
