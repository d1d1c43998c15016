package com.norretia.info.member.thappy.http.builder;

import java.io.File;

/**
 * Holds the file part description that PutJsonBuilder collects.
 */
public class PutBuilder {

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
