/*
 * Keeps the process-wide menu model: one static list of entries, each either a header or a content
 * entry with its media file names, plus the static id of the selected entry. addItem assigns ids
 * from list order, so each entry's id is its list index plus one, which the list adapter relies on
 * for highlighting.
 */
package com.synoro.infoapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries of the item list menu.
 */
public class MenuContent {

    /**
     * The menu entries, headers and content items.
     */
    public static final List<MenuItem> ITEMS = new ArrayList<MenuItem>();
    /**
     * 1-based id of the selected entry, or -1 for none. Because it is static, it outlives any one
     * activity.
     */
    public static int currentlySelectedItemID = -1;

    /**
     * Example: adding "Rotate and Animate" with all nulls to an empty list makes header id 1.
     * "Ribs" has a video name but a null prefix, so it becomes content entry id 2, because only
     * two null names make a header.
     */
    public static void addItem(String name, String initialAnimationVideoFileName, String rotationPicturesFileNamePrefix, String labelsFileName, String backgroundFileName) {
        int numberOfItemsAddedSoFar = ITEMS.size();
        //id should start at 1
        int newItemId = numberOfItemsAddedSoFar + 1;
        //headers have null values for transition file names
        if (initialAnimationVideoFileName == null && rotationPicturesFileNamePrefix == null) {
            ITEMS.add(new MenuItemHeader(newItemId, name));
        } else {
            ITEMS.add(new MenuItemContent(newItemId, name, initialAnimationVideoFileName, rotationPicturesFileNamePrefix, labelsFileName, backgroundFileName));
        }
    }

    /**
     * A menu item representing a piece of content.
     */
    public static class MenuItemContent extends MenuItem {
        /**
         * Resource names as given to addItem. Any of them may be null, as with the Ribs entry's
         * rotation prefix and labels.
         */
        private final String initialAnimationVideoFileName;
        private final String rotationPicturesFileNamePrefix;
        private final String labelsFileName;
        private final String backgroundFileName;


        public MenuItemContent(int id, String name, String initialAnimationVideoFileName, String rotationPicturesFileNamePrefix, String labelsFileName, String backgroundFileName) {
            super(id, name);
            this.initialAnimationVideoFileName = initialAnimationVideoFileName;
            this.rotationPicturesFileNamePrefix = rotationPicturesFileNamePrefix;
            this.labelsFileName = labelsFileName;
            this.backgroundFileName = backgroundFileName;
        }

        public String getInitialAnimationVideoFileName() {
            return initialAnimationVideoFileName;
        }

        public String getRotationPicturesFileNamePrefix() {
            return rotationPicturesFileNamePrefix;
        }

        public String getLabelsFileName() {
            return labelsFileName;
        }

        public String getBackgroundFileName() {
            return backgroundFileName;
        }

    }

    public static class MenuItemHeader extends MenuItem {

        public MenuItemHeader(int id, String name) {
            super(id, name);
        }
    }

    public static class MenuItem {
        private final int id;
        private final String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }


        public MenuItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
