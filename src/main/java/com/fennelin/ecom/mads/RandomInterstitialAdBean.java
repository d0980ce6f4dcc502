/*
 * Holds one interstitial ad's identifiers and content. Equality and hashing depend only on the
 * numeric id.
 */
package com.fennelin.ecom.mads;

public class RandomInterstitialAdBean {

    private int id;

    private String adId;
    private int adStyle;
    private int adType;
    private String adContent;
    private String adExtra;
    private String key;
    private String publisherId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * adType has a setter only and takes no part in toString, equals or hashCode.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }

    /**
     * Returns the value stored by setAdExtra.
     */
    public String getNwadsId() {
        return adExtra;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }


    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which matches equals; for example, id 7 hashes to 38.
        int result = 31;
        result = result + this.getId();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Objects of any other class, subclasses included, are never equal to this one.
        if ((o == null)
                || (o.getClass() != this.getClass()))
            return false;

        Class aClass = RandomInterstitialAdBean.class;

        if (aClass.isInstance(o)) {
            if (o == this) {
                return true;
            } else {
                RandomInterstitialAdBean randomInterstitialAdBean = (RandomInterstitialAdBean) o;
                // Two beans with the same id are equal even if every other field differs.
                return randomInterstitialAdBean.getId() == this.getId() || super.equals(o);
            }

        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "RandomInterstitialAdBean{" +
                "id=" + id +
                ", adId='" + adId + '\'' +
                '}';
    }
}
