package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the storage volumes of the device with their root folder, so a path can be told to lie on
 * internal storage, a MicroSD card or a USB drive.
 */
public class EnvironmentSDCard {

    private static final String TYPE_INTERNAL = "intern";
    private static final String TYPE_SD = "MicroSD";
    private static final String TYPE_USB = "USB";

    /**
     * One entry per volume that has a folder. The root folder of a volume is known only from
     * API 30 (StorageVolume.getDirectory), so older releases get an empty list.
     */
    public static Device[] getExternalStorage(Context context) {
        List<Device> devices = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            addVolumes(context, devices);
        }
        return devices.toArray(new Device[0]);
    }

    @TargetApi(Build.VERSION_CODES.R)
    private static void addVolumes(Context context, List<Device> devices) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            // An unmounted volume has no folder, so no path can lie on it.
            File directory = volume.getDirectory();
            if (directory == null) {
                continue;
            }
            String type;
            if (volume.isPrimary() || !volume.isRemovable()) {
                type = TYPE_INTERNAL;
            } else {
                String description = volume.getDescription(context);
                type = description != null && description.toUpperCase(Locale.ROOT).contains(TYPE_USB) ? TYPE_USB : TYPE_SD;
            }
            boolean available = Environment.MEDIA_MOUNTED.equals(volume.getState());
            devices.add(new Device(directory.getAbsolutePath(), type, available));
        }
    }

    /**
     * The root folder of one volume, with its kind and whether it is mounted.
     */
    public static class Device extends File {

        private final String mType;
        private final boolean mAvailable;

        public Device(String path, String type, boolean available) {
            super(path);
            this.mType = type;
            this.mAvailable = available;
        }

        public String getType() {
            return mType;
        }

        public boolean isAvailable() {
            return mAvailable;
        }
    }
}
