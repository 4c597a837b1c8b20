/*
 * Reads package metadata: this app's version code, and the install time of any named package.
 * getInstallTime prefers the first-install time, read reflectively from PackageInfo, and falls
 * back to the last-modified time of the package's APK file. If both lookups fail it returns null.
 */
package com.obrevan.photoeditor.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Date;

public class PackageUtils {
	public static int getVersionCode(Context ctx) {

		// Stays 0 when the package lookup fails, so 0 means "unknown".
		int code = 0;

		try {
			code = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;

	}

	public static Date getInstallTime(Context ctx, String packageName) {
		PackageManager pm = ctx.getPackageManager();
		// Argument order sets priority: the APK timestamp is used only when the first-install time
		// is null.
		return firstNonNull(getFirstInstallTime(pm, packageName),
				getApkLastModified(pm, packageName));
	}

	private static Date getApkLastModified(PackageManager pm,
			String packageName) {
		try {
			ApplicationInfo a = pm.getApplicationInfo(packageName, 0);
			File app = new File(a.sourceDir);
			// Returns null when the APK file is missing, so firstNonNull moves on.
			return app.exists() ? new Date(app.lastModified()) : null;
		} catch (PackageManager.NameNotFoundException nnfe) {
			return null;
		}
	}

	/**
	 * Returns the first non-null argument in order, or null when all are null or none are given.
	 */
	private static Date firstNonNull(Date... dates) {
		for (Date date : dates)
			if (date != null)
				return date;
		return null;
	}

	private static Date getFirstInstallTime(PackageManager pm,
			String packageName) {
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// The field is looked up by name through reflection. Any lookup or access failure
			// yields null, which triggers the fallback in getInstallTime.
			return new Date(PackageInfo.class.getField("firstInstallTime").getLong(pi));
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		}
	}

}
