/*
 * Holds one entry of the settings list that Gson fills from JSON, with each field bound to its
 * @SerializedName key. Getters and setters let other code read or adjust the values. The click and
 * skip_ads values each have two accessor pairs over a single field, so both names always read and
 * write the same number.
 */
package com.talridor.newringtones;

import com.google.gson.annotations.SerializedName;

public class AppAds {

    /**
     * Text fields have no initializer, so they stay null when their key is missing from the JSON.
     */
    @SerializedName("icon_image")
        private String iconImage;
    @SerializedName("link_app")
        private String linkApp;
    @SerializedName("title")

        private String title;
    @SerializedName("rating")

        private String rating;
    @SerializedName("install")

        private String install;
    /**
     * The int fields default to 0 when their key is absent, so a missing key reads the same as a
     * sent zero.
     */
    @SerializedName("show_ads")
        private int showAds;
    @SerializedName("skip_ads")
        private int skipAds;
    @SerializedName("click")

        private int click;
    @SerializedName("rate")

        private int rate;
    @SerializedName("version")

        private String version;
    @SerializedName("maintain")

        private String maintain;
    /**
     * The JSON key is package, which is a Java keyword, so the field uses another name and the
     * annotation carries the key.
     */
    @SerializedName("package")

        private String packageName;
    @SerializedName("content")

        private String content;
    @SerializedName("text1")

        private String text1;
    @SerializedName("text2")
        private String text2;



    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setShowAds(int showAds) {
        this.showAds = showAds;
    }

    public void setSkipAds(int skipAds) {
        this.skipAds = skipAds;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getClick() {
        return click;
    }

    /**
     * Reads the same click field as getClick, so either getter returns the same value.
     */
    public int getClickCount() {
        return click;
    }

    public String getContent() {
        return content;
    }

    public int getSkipAds() {
        return skipAds;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getInstall() {
        return install;
    }

    public String getLinkApp() {
        return linkApp;
    }

    public String getMaintain() {
        return maintain;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRate() {
        return rate;
    }

    public String getRating() {
        return rating;
    }

    public int getShowAds() {
        return showAds;
    }

    /**
     * Reads the same skipAds field as getSkipAds.
     */
    public int getSkipAdsCount() {
        return skipAds;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Writes the same field as setClickCount; whichever setter runs last wins.
     */
    public void setClick(int clickCount) {
        this.click = clickCount;
    }

    public void setClickCount(int click_count) {
        this.click = click_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes the same field as setSkipAds.
     */
    public void setSkipAdsCount(int skipAdsCount) {
        this.skipAds = skipAdsCount;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public void setLinkApp(String linkApp) {
        this.linkApp = linkApp;
    }

    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Labels mostly follow the JSON keys, but packageName prints as packageApp. show_ads is quoted
     * even though it is an int, so a value of 1 prints as show_ads='1'.
     */
    @Override
    public String toString() {
        return "AppAds{" +
                "icon_image='" + iconImage + '\'' +
                ", link_app='" + linkApp + '\'' +
                ", title='" + title + '\'' +
                ", rating='" + rating + '\'' +
                ", install='" + install + '\'' +
                ", show_ads='" + showAds + '\'' +
                ", skip_ads=" + skipAds +
                ", click=" + click +
                ", rate=" + rate +
                ", version='" + version + '\'' +
                ", maintain='" + maintain + '\'' +
                ", packageApp='" + packageName + '\'' +
                ", content='" + content + '\'' +
                ", text1='" + text1 + '\'' +
                ", text2='" + text2 + '\'' +
                '}';
    }

}
