/*
 * Reads and increments a count of saved files, with storage left to implementers.
 */
package com.torvibex.squaredroid.business.marketing;

public interface AppStatisticsRepository {

    int getSavedFilesCount();

    void increaseSavedFilesCount();

}
