/*
 * A history record persisted through LitePal, so each private field maps to a stored column and
 * instances are saved and loaded by that library. The type field tells an OCR entry from a code
 * entry, loadType holds a processing state, and content, imgUrl, createTime and qrTyp carry the
 * saved data.
 */
package com.priverel.smart.scan.activity.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One saved document: an OCR photo with its text, or a generated code image.
 */
public class HistoryBean extends LitePalSupport implements Serializable {
    /**
     * LOADING, SUCCESS and ERROR are the values kept in loadType.
     */
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    /**
     * TYPE_OCR and TYPE_QR are the values kept in type.
     */
    public static final int TYPE_OCR = 0;
    public static final int TYPE_QR = 1;

    /**
     * The id has a getter but no setter; LitePal assigns it when the record is saved.
     */
    private long id;
    private String content;
    private String imgUrl;
    private int loadType;
    private int type;
    private long createTime;
    private int qrTyp;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getQrTyp() {
        return qrTyp;
    }

    public void setQrTyp(int qrTyp) {
        this.qrTyp = qrTyp;
    }
}
