/*
 * Groups images into folders for an image picker. The constructor creates one aggregate folder and
 * puts it first in the list. addImage puts each image into that aggregate folder and into the
 * folder for the image's parent directory, creating that folder the first time the directory
 * appears. sortFolder then reorders every folder by image count, largest first. The cursor is only
 * stored and returned for callers.
 */
package com.is.model;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Album 数据源
 */
public class SelectorSource {

    /**
     * Aggregate folder that receives every added image; it is added first, so it sits at index 0
     * until sortFolder reorders the list.
     */
    private ImageFolder allImage;
    private ArrayList<ImageFolder> allFolders;
    private Cursor cursor;

    public SelectorSource() {
        allImage = new ImageFolder();
        allImage.setName("所有图片");
        allFolders = new ArrayList<ImageFolder>();
        allFolders.add(allImage);
    }

    public ImageFolder getAllImage() {
        return allImage;
    }

    public ArrayList<ImageFolder> getAllFolders() {
        return allFolders;
    }

    public void addImage(Image image) {
        // The first image ever added becomes the aggregate folder's cover path.
        if (allImage.getImages().isEmpty()) {
            allImage.setFirstImagePath(image.getPath());
        }
        allImage.getImages().add(image);
        File imageFile = new File(image.getPath());
        File folderFile = imageFile.getParentFile();
        // Folders are matched by the exact parent-directory path string, scanning the whole list
        // on each add.
        for (ImageFolder folder : allFolders) {
            if (folderFile.getPath().equals(folder.getPath())) {
                folder.getImages().add(image);
                return;
            }
        }

        // 新建文件夹
        ImageFolder imageFolder = new ImageFolder();
        imageFolder.setName(folderFile.getName());
        imageFolder.setPath(folderFile.getPath());
        imageFolder.getImages().add(image);
        // A newly created folder takes its first image as its cover, the same rule the aggregate
        // folder follows.
        imageFolder.setFirstImagePath(image.getPath());
        allFolders.add(imageFolder);
    }

    // 按文件夹下的图片数量为所有的目录排序
    public void sortFolder() {
        Collections.sort(allFolders, new Comparator<ImageFolder>() {
            @Override
            public int compare(ImageFolder lhs, ImageFolder rhs) {
                if (lhs.getImages() != null && rhs.getImages() != null) {
                    int lsize = lhs.getTotal();
                    int rsize = rhs.getTotal();
                    // Larger totals sort first. For totals 3 and 7 this returns 1, so the 7-image
                    // folder comes ahead. Equal totals, or a folder whose image list is null,
                    // compare as 0 and keep their relative order because Collections.sort is
                    // stable.
                    return lsize == rsize ? 0 : (lsize < rsize ? 1 : -1);
                } else {
                    return 0;
                }
            }
        });
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

}
