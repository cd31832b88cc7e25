/*
 * Copies or moves items to a destination through TaskDialogBase's calculate-then-process flow.
 * After calculation, onEventWithResult shows the progress dialog and checks free space; a worker
 * then pastes each item, and each success advances to the next one. Errors of this task pause in
 * PENDING behind a dialog, and the selection read back in onEventWithResult continues, skips the
 * item, opens storage settings or cancels. When recordFailureIndex has stored a positive choice,
 * later errors of that kind reuse it without asking.
 */
package com.htc.filemanager.ui.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.StorageType;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

public class PasteTask extends TaskDialogBase {
	private ClipboardAction pasteMode;
	private FileItem destination;
	/**
	 * Stored button choices for already-exist and unknown errors. -1 means none, and onError
	 * reuses only values above 0.
	 */
	private int existIndex = -1, unknownIndex = -1;
	private boolean overwriteAll = false;
	/**
	 * Request code handed to each paste worker through setRequestCode.
	 */
	private int sourceId = -1;

	public PasteTask(AbstractPageActivity host, int requestCode, MenuAction operation, ClipboardAction pasteMode, FileItem[] items, FileItem destination) {
		super(host.getDialogManager(), host.getCurrentPage(), requestCode, operation, TaskType.Paste, items);
		logTag = PasteTask.class.getSimpleName();
		this.destination = destination;
		this.pasteMode = pasteMode;
		this.sourceId = requestCode;
	}

	/**
	 * Choice 1 sets overwriteAll and restarts processing, so the next worker overwrites. Choice 2
	 * skips the item, and any other choice cancels.
	 */
	private void handleExistChoice(int choice) {
		if (choice == 1) {
			overwriteAll = true;
			startProcessing();
		} else if (choice == 2) {
			advanceToNextItem(null);
		} else {
			onEvent(operation);
		}
	}

	/**
	 * Choice 1 skips the failed item; any other choice cancels.
	 */
	private void handleUnknownChoice(int choice) {
		if (choice == 1) {
			advanceToNextItem(null);
		} else {
			onEvent(operation);
		}
	}

	/**
	 * Returns true only when the destination's volume has room for totalSize and, on phone
	 * storage, still keeps a reserve. On a shortage it shows NoSpaceTask or LowSpaceTask and sets
	 * PENDING before returning false. An unknown volume or any exception returns false with no
	 * dialog and leaves state unchanged.
	 */
	private boolean hasEnoughStorage() {
		Log.i(logTag, "++confirmStorageAvailable");
		try {
			int storageId = VolumeManager.getInstance().findStorageIndex(destination.getPath());
			StorageVolume sv = VolumeManager.getInstance().getStorage(storageId);
			if (sv != null) {
				String path = sv.getPath(false);
				Log.i(logTag, "rootPath: " + path);
				StatFs statFs = new StatFs(path);
				long freeSp = statFs.getFreeBytes();
				long freeSpAfterPaste = freeSp - totalSize;
				Log.i(logTag, "freeSp: " + freeSp);
				Log.i(logTag, "freeSpAfterPasting: " + freeSpAfterPaste);
				// freeSpAfterPaste is free bytes minus the calculated size; zero or less means the
				// paste cannot fit at all.
				if (freeSpAfterPaste <= 0) {
					NoSpaceTask dlg = new NoSpaceTask(this);
					state = TaskState.PENDING;
					dlg.show();
					return false;
				} else if ((sv.storageType == StorageType.PHONE_STORAGE)) {
					long totalSp = statFs.getTotalBytes();
					// larger phone storage keeps a larger reserve
					long lowThreshold = 100L * 1024 * 1024;
					// Example: a 64 GiB volume keeps 1100 MiB, a 16 GiB one 500 MiB, and 8 GiB or
					// less 100 MiB. On the 16 GiB volume, 600 MiB left after pasting proceeds,
					// while 400 MiB prompts.
					if (totalSp > 32L * 1024 * 1024 * 1024) {
						lowThreshold = 1100L * 1024 * 1024;
					} else if (totalSp > 8L * 1024 * 1024 * 1024) {
						lowThreshold = 500L * 1024 * 1024;
					}
					long totalfreeSp = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
					Log.i(logTag, "path: " + path + ", total: " + totalSp + ", free: " + totalfreeSp
							+ ", threshold: " + lowThreshold);

					if (freeSpAfterPaste < lowThreshold) {
						// LowSpaceTask receives the room left above the reserve, which is freeSp
						// minus the threshold.
						LowSpaceTask dlg = new LowSpaceTask(this, freeSp - lowThreshold);
						state = TaskState.PENDING;
						dlg.show();
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
			Log.e(logTag, "confirmStorageAvailable failed");
			e.printStackTrace();
		}

		return false;
	}

	private void openStorageSettings() {
		// Opened from the no-space and low-space prompts. FLAG_ACTIVITY_NEW_TASK is required
		// because the application context, not an activity, starts it.
		Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ToastUtil.appContext.startActivity(intent);
	}

	/**
	 * Result codes other than already-exist and unknown-reason are ignored.
	 */
	public void recordFailureIndex(int resultCode, int index) {
		if (resultCode == TaskResult.FailedAlreadyExist.ordinal()) {
			existIndex = index;
		} else if (resultCode == TaskResult.FailedUnknownReason.ordinal()) {
			unknownIndex = index;
		}
	}

	@Override
	protected void dismissDialog(Bundle resultData) {
		super.dismissDialog(resultData);

		// The toast counts processedItems, so a paste that finished none shows nothing; modes
		// other than Copy and Cut show no toast.
		if (processedItems > 0) {
			if (pasteMode == ClipboardAction.Copy)
				ToastUtil.showFormattedToast(R.string.toast_items_pasted, processedItems);
			else if (pasteMode == ClipboardAction.Cut)
				ToastUtil.showFormattedToast(R.string.toast_items_moved, processedItems);
		}
	}

	@Override
	protected void onError(Message msg) {
		Log.i(logTag, "handleErrorMsg");
		// Only errors of this task's own type, while hasPendingItems is true, get the
		// paste-specific handling; all others go to BaseTask.onError.
		if (TaskType.fromOrdinal(msg.what) == type && hasPendingItems()) {
			TaskResult code = TaskResult.fromOrdinal(msg.arg1);
			// PENDING is set before any dialog, so the button result reaches the PENDING branch of
			// onEventWithResult.
			state = TaskState.PENDING;
			switch (code) {
			case FailedAlreadyExist:
				// Example: a stored existIndex of 2 silently skips each conflicting item. A value
				// of 0 or -1 shows OverwriteErrorTask with the item's position and the total.
				if (existIndex > 0) {
					handleExistChoice(existIndex);
				} else { // gets exist error
					new OverwriteErrorTask(this, currentIndex, calculatedItems.length, pasteMode, calculatedItems[currentIndex])
							.show();
				}
				break;
			case FailedInsufficientSpace:
				new NoSpaceTask(this).show();
				break;
			case FailedDependency:
				new DependencyErrorTask(this, calculatedItems[currentIndex], destination).show();
				break;
			default:
				if (unknownIndex > 0) {
					handleUnknownChoice(unknownIndex);
				} else { // unknown error
					new UnknownErrorTask(this, currentIndex, calculatedItems.length, calculatedItems[currentIndex]).show();
					break;
				}
				break;
			}
		} else {
			super.onError(msg);
		}
	}

	@Override
	public void onEventWithResult(MenuAction opCode, Bundle params) {
		if (params != null) {
			// After calculation, the result bundle becomes the progress dialog's data. Processing
			// starts if storage suffices, or if no prompt was shown. A null dialog bundle falls
			// through to the cancel at the end.
			if (state == TaskState.CACULATING) {
				Bundle dlgData = null;
				if (params != null) {
					dlgData = createResultBundle(params);
					if (dlgData != null) {
						showDialog(dlgData);
						if (hasEnoughStorage()) {
							startProcessing();
						}else if (state != TaskState.PENDING) {
							// no prompt was shown (destination outside the known volumes)
							startProcessing();
						}
						return;
					}
				}
			} else if (state == TaskState.PENDING) {
				if (params != null) {
					// The alert reports the pressed button, the error it was shown for and the
					// item index; only the error code selects the branch.
					int index = params.getInt("bundle_key_btn_selection", -1);
					int resultCode = params.getInt("bundle_key_error_code",
							TaskResult.Undefined.ordinal());
					int currentTask = params.getInt("bundle_key_current_task", -1);
					TaskResult ec = TaskResult.fromOrdinal(resultCode);
					Log.i(logTag, "onFinish " + index + ", " + resultCode + ", " + currentTask);
					switch (ec) {
					// Insufficient space never continues: button 1 opens settings, and the task
					// then ends below.
					case FailedInsufficientSpace:
						if (index == 1) {
							openStorageSettings();
						}
						break;
					case FailedLowSpace:
						// Low space: 1 continues despite the reserve, 2 opens settings and ends
						// the task, and any other choice ends it.
						if (index == 1) { // continue
							startProcessing();
							return;
						} else if (index == 2) {
							openStorageSettings();
						}
						break;
					case FailedAlreadyExist:
						handleExistChoice(index);
						return;
					case FailedUnknownReason:
						handleUnknownChoice(index);
						return;
					}
				}
			}

		}

		// Every path that does not return ends here through onEvent, including a null bundle and
		// any state other than CACULATING or PENDING.
		onEvent(operation);
	}

	public boolean startProcess() {
		// Nothing starts with no items; otherwise the result of startCalculating is returned.
		return items != null && items.length > 0 && startCalculating();
	}

	@Override
	protected boolean runTask(FileItem item) {
		worker = new com.htc.filemanager.task.PasteTask(handler, pasteMode);
		// An existIndex of 1 makes every worker overwrite, while overwriteAll covers only the one
		// worker started after an overwrite choice.
		if (existIndex == 1 || overwriteAll) {
			((com.htc.filemanager.task.PasteTask) worker).setOverwrite(true);
			overwriteAll = false;
		}
		((com.htc.filemanager.task.PasteTask) worker).setRequestCode(sourceId);
		// The worker receives the source item and the destination as a two-element array.
		worker.execute(new FileItem[] { item, destination });
		return true;
	}

	@Override
	protected int getTitleId() {
		return (pasteMode == ClipboardAction.Copy ? R.string.dlg_title_copying : R.string.dlg_title_moving);
	}

	@Override
	protected void onSucceeded(Message msg) {
		// Success advances to the next item with the worker's data instead of dismissing the
		// dialog.
		if (TaskType.fromOrdinal(msg.what) == type) {
			advanceToNextItem(msg.getData());
		}
	}

	@Override
	protected int getProgressType() {
		// Returns 0 only for a move whose destination is on a known volume and whose items all lie
		// on that same volume. Any other case, such as a copy or a cross-volume move, returns 1.
		if (pasteMode == ClipboardAction.Cut && calculatedItems != null && destination != null) {
			VolumeManager vm = VolumeManager.getInstance();
			int storageId = vm.findStorageIndex(destination.getPath());
			if (storageId >= 0) {
				for (FileItem item : calculatedItems) {
					if (item != null && vm.findStorageIndex(item.getPath()) != storageId) {
						return 1;
					}
				}

				return 0;
			}
		}
		return 1;
	}

	public ClipboardAction getPasteMode() {
		return pasteMode;
	}
}
