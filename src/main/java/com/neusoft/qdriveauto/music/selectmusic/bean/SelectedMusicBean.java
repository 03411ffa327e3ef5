/*
 * A plain data holder of four int values, each with a matching getter and setter. Setters store
 * any value without checks, and every field stays 0 until its setter is called.
 */
package com.neusoft.qdriveauto.music.selectmusic.bean;

public class SelectedMusicBean {

    private int imageId;
    private int songNameId;
    private int isDownload;
    private int isSelected;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getSongNameId() {
        return songNameId;
    }

    public void setSongNameId(int songNameId) {
        this.songNameId = songNameId;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

}
