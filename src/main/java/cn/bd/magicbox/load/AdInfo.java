/*
 * Plain holder for one ad row's values, plus a display length in seconds that defaults to three
 * and is not stored.
 */
package cn.bd.magicbox.load;

/**
 * 广告信息，字段对应广告表的列
 */
public final class AdInfo {
    public int id;
    public String subject;
    public String img;
    public int stat;
    public String url;
    public long startTime;
    public long endTime;
    public String pinUrl;
    public String clickPingUrl;
    public boolean isNow;
    /** 展示秒数，不入库 */
    public int duration = 3;
}
