package unnamed;

/**
 * Result of DeviceCommandManager.deleteProfile.
 */
public interface ProfileDeleteCallback {
	void onSuccess();

	void onFailure();
}
