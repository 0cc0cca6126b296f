/*
 * Collects request parameters in the order they are added. For a text value, a repeated key
 * replaces the old value. For a file, a repeated key appends, so one key can carry several files.
 * The getters return the live maps, so changes made through them change this Params.
 * VolleyHttpUtil sends only the text map.
 */
package com.quavitia.frame.dept.network;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters: text fields and, for multipart posts, files grouped by key.
 */
public class Params {

    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, FileWrapper fileWrapper) {
        // The list for a key is created when its first file is added, so getFileParams has no
        // empty lists.
        List<FileWrapper> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.add(fileWrapper);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, List<FileWrapper>> getFileParams() {
        return fileParams;
    }

    /**
     * Pairs a file with the name and media type given for it.
     */
    public static class FileWrapper {
        private File file;
        private String fileName;
        private String mediaType;

        public FileWrapper(File file, String fileName, String mediaType) {
            this.file = file;
            this.fileName = fileName;
            this.mediaType = mediaType;
        }

        public File getFile() {
            return file;
        }

        public String getFileName() {
            return fileName;
        }

        public String getMediaType() {
            return mediaType;
        }
    }
}
