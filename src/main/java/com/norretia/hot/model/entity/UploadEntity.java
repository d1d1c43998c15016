/*
 * Bundles a user id with two lists of file entries, audioMsg and imageMsg, each entry holding a
 * fileType and a fileIO string. Both lists are stored and returned as given, with no copying or
 * checks, and stay null until set. The two entry classes have identical fields but are distinct
 * types, so a list of one cannot hold the other.
 */
package com.norretia.hot.model.entity;

import java.io.Serializable;
import java.util.List;

public class UploadEntity implements Serializable {


    private String uacUserId;
    /**
     * Typed as AudioMsgBean and imageMsg as ImageMsgBean, so code building an upload must create
     * the matching bean for each list even though their contents look the same.
     */
    private List<AudioMsgBean> audioMsg;
    private List<ImageMsgBean> imageMsg;

    public List<AudioMsgBean> getAudioMsg() {
        return audioMsg;
    }

    public void setAudioMsg(List<AudioMsgBean> audioMsg) {
        this.audioMsg = audioMsg;
    }

    public String getUacUserId() {
        return uacUserId;
    }

    public void setUacUserId(String uacUserId) {
        this.uacUserId = uacUserId;
    }

    public List<ImageMsgBean> getImageMsg() {
        return imageMsg;
    }

    public void setImageMsg(List<ImageMsgBean> imageMsg) {
        this.imageMsg = imageMsg;
    }

    /**
     * Static nested, so entries can be created without an UploadEntity instance; it has the same
     * two string fields as ImageMsgBean.
     */
    public static class AudioMsgBean {

        private String fileType;
        private String fileIO;

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileIO() {
            return fileIO;
        }

        public void setFileIO(String fileIO) {
            this.fileIO = fileIO;
        }
    }

    public static class ImageMsgBean {

        private String fileType;
        private String fileIO;

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileIO() {
            return fileIO;
        }

        public void setFileIO(String fileIO) {
            this.fileIO = fileIO;
        }
    }
}
