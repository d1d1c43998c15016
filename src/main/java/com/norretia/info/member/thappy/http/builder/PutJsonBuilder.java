/*
 * Collects url, tag, params, headers and file attachments for a PUT request and hands them to
 * PutJsonRequest, whose own build() produces the RequestCall. Every setter changes this builder
 * and returns it, so calls chain in any order before build. Build takes either the params map or a
 * single string body.
 */
package com.norretia.info.member.thappy.http.builder;

import com.norretia.info.member.thappy.http.request.PutJsonRequest;
import com.norretia.info.member.thappy.http.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PutJsonBuilder extends OkHttpRequestBuilder {
    /**
     * Holds PutBuilder.FileInput entries, not the nested FileInput below. It starts empty, so
     * build always passes a non-null list.
     */
    private List<PutBuilder.FileInput> files = new ArrayList<>();


    @Override
    public RequestCall build() {
        return new PutJsonRequest(url, tag, params, headers, files).build();
    }

    /**
     * Passes the given string in place of the params map, so any params set on this builder are
     * not sent.
     */
    public RequestCall build(String param) {
        return new PutJsonRequest(url, tag, param, headers, files).build();
    }

    public PutJsonBuilder addFile(String name, String filename, File file) {
        files.add(new PutBuilder.FileInput(name, filename, file));
        return this;
    }

    /**
     * Pairs the three lists by index, with the loop driven by the file list's size. If name or
     * filename is shorter, get throws IndexOutOfBoundsException. Extra names or filenames beyond
     * that size are ignored.
     */
    public PutJsonBuilder addFiles(List<String> name, List<String> filename, List<File> file) {
        for (int x = 0; x < file.size(); x++) {
            files.add(new PutBuilder.FileInput(name.get(x), filename.get(x), file.get(x)));
        }
        return this;
    }

    @Override
    public PutJsonBuilder url(String url) {
        this.url = url;
        return this;
    }


    @Override
    public PutJsonBuilder tag(Object tag) {
        // Stores the tag's hashCode as an Integer, not the object itself. A null tag throws
        // NullPointerException.
        this.tag = tag.hashCode();
        return this;
    }


    @Override
    public PutJsonBuilder params(Map<String, String> params) {
        // Keeps the caller's map itself, so later addParams calls put into that same map.
        this.params = params;
        return this;
    }

    @Override
    public PutJsonBuilder addParams(String key, String val) {
        // Creates a LinkedHashMap only when needed, so params keep insertion order. A repeated key
        // replaces the earlier value. addHeader below follows the same rule.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }


    @Override
    public PutJsonBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PutJsonBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }


    /**
     * Simple holder for a form field key, a file name and a File. toString lists all three for
     * logging.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{" +
                    "key='" + key + '\'' +
                    ", filename='" + filename + '\'' +
                    ", file=" + file +
                    '}';
        }
    }
}
