/*
 * Moves a map file into a target directory and reports progress while it copies; RxJava runs it
 * for each subscriber. The copy goes in chunks, and after each chunk the OfflineMapItemDb row for
 * mapId gets the fraction done through a ProgressTransaction. On success the source file is
 * deleted and the new absolute path is emitted, followed by completion. Any failure, including a
 * directory that cannot be made, goes to the observer as an error.
 */
package com.veldanix.wikilocandroid.utils;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class MapFileCopier implements ObservableOnSubscribe<String> {

    public final String directory;
    public final String fileName;
    public final String sourcePath;
    public final long mapId;

    public MapFileCopier(String directory, String fileName, String sourcePath, long mapId) {
        this.directory = directory;
        this.fileName = fileName;
        this.sourcePath = sourcePath;
        this.mapId = mapId;
    }

    @Override
    public void subscribe(ObservableEmitter<String> observer) throws Exception {
        try {
            // If the directory cannot be made, the observer gets an error and nothing is copied.
            if (!MapFileUtils.ensureDirectory(directory)) {
                observer.onError(new IOException("Could not create directory " + directory));
                return;
            }
            File destFile = new File(directory,fileName);
            File sourceFile = new File(sourcePath);
            // The input is opened first so that it can be closed if the output cannot be opened.
            FileInputStream fIn = new FileInputStream(sourceFile);
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(destFile);
            } catch (IOException e) {
                fIn.close();
                throw e;
            }
            FileChannel fChannelIn = fIn.getChannel();
            FileChannel fChannelOut = fOut.getChannel();
            long size = sourceFile.length();
            long pos = 0L;
            // That is 20 MiB per call. A 50 MiB file takes chunks of 20, 20 and 10 MiB, which
            // gives progress of 0.4, 0.8 and 1.0.
            int maxCount = (20 << 20); // The maximum number of bytes to transfer at a time
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                while (true) {
                    // transferTo returns 0 once pos reaches the end, which ends the loop. An empty
                    // source therefore breaks out before the division by size is ever reached.
                    long count = fChannelIn.transferTo(pos,maxCount,fChannelOut);
                    if (count>0) {
                        pos += count;
                        // The row is fetched again on every chunk, and a missing row only skips
                        // the progress write.
                        OfflineMapItemDb item = realm.where(OfflineMapItemDb.class)
                                .equalTo("mapId",mapId)
                                .findFirst();
                        if (item!=null)
                            realm.executeTransaction(new ProgressTransaction(item, (float) ((double) pos / (double) size)));
                    } else
                        break;
                }
                // The source is deleted only after the whole loop has finished, so the operation
                // is a move rather than a copy.
                sourceFile.delete();
                observer.onNext(destFile.getAbsolutePath());
                observer.onComplete();
            } finally {
                // The Realm instance was opened on this thread and must be closed here, even when
                // the copy fails.
                if (realm!=null && !realm.isClosed())
                    realm.close();
                fIn.close();
                fOut.close();
                fChannelIn.close();
                if (fChannelOut!=null)
                    fChannelOut.close();
            }
        } catch (IOException e) {
            observer.onError(e);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    }
}
