package android.content.pm;

/**
 * Observer handed to PackageManager.freeStorageAndNotify by Util.cleanAllCache. The result is not
 * waited for, so it does nothing.
 */
public class PackageDataObserver extends IPackageDataObserver.Stub {

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
	}
}
