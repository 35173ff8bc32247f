/*
 * Works on a copy of the profile argument while originalProfile stays the baseline. The radio
 * group writes the state into the copy and calls showDate. The date picker writes seconds into the
 * copy and also calls showDate. saveProfile checks the state and date, then sends the copy. On a
 * successful reply the baseline is replaced with a fresh copy. saveIfChanged compares the two
 * before the host leaves.
 */
package com.valsaro.minebex.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.PerfectProfileActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.PerfectProfile;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * Edits the baby profile passed in the "profile" argument: the baby state (1 boy, 2 girl,
 * 3 pregnant with a due date, 4 preparing for pregnancy) and, except for state 4, the birthday or
 * due date in seconds. Saving sends UpdUserProfileRequest, posts PerfectProfile and goes back to
 * the completed-profile page. Leaving with unsaved changes asks first (see saveIfChanged).
 */
public class PerfectProfileUndoFragment extends BaseFragment {

    /**
     * Baseline for saveIfChanged: the profile as received, then replaced by a fresh copy after
     * each successful save.
     */
    private Profile originalProfile;
    /**
     * Working copy that every control edits; originalProfile is untouched until the server
     * confirms a save.
     */
    private Profile editProfile;
    private TextView dateText;
    private View dateLayout;
    /**
     * The latest update request, kept so a second save can finish it before starting another.
     */
    private UpdUserProfileRequest updateRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must carry a "profile" Parcelable. Without arguments this line throws,
        // and a missing entry makes copyOf fail on null.
        originalProfile = (Profile) getArguments().getParcelable("profile");
        editProfile = copyOf(originalProfile);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("个性定制");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_perfect_profile_undo, container, false);
        RadioGroup stateGroup = (RadioGroup) rootView.findViewById(R.id.rg_baby_state);
        dateLayout = rootView.findViewById(R.id.ll_baby_date);
        dateText = (TextView) rootView.findViewById(R.id.tv_baby_date);

        // State 0, or any value outside 1 to 4, maps to 0 and leaves every button unchecked.
        int checkedId = stateToViewId(editProfile.mBabyGender);
        if (checkedId != 0) {
            // check runs before the listener is attached, so the initial selection does not write
            // back into editProfile.
            stateGroup.check(checkedId);
        }
        stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // An id that matches no button maps back to 0, which hides the date row and makes
                // saveProfile refuse.
                editProfile.mBabyGender = viewIdToState(id);
                showDate();
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        rootView.findViewById(R.id.btn_save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        // Sets the date row for the initial state, since the change listener only fires on later
        // changes.
        showDate();
        return rootView;
    }

    /**
     * Called by PerfectProfileActivity before it finishes. Returns true, and asks whether to
     * save, when the edited profile differs from the one passed in; returns false otherwise.
     */
    public boolean saveIfChanged() {
        // Profile.equals alone decides whether anything needs saving.
        if (editProfile.equals(originalProfile)) {
            return false;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("保存更改")
                .setMessage("资料已经更改，是否保存？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel drops the edits and finishes the activity without sending
                        // anything.
                        getActivity().finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm goes through the same checks as the save button. If a check
                        // fails, a toast shows and the activity stays open.
                        saveProfile();
                    }
                })
                .show();
        // True means a dialog is now showing and its buttons decide what happens next.
        return true;
    }

    private void showDate() {
        // Preparing for pregnancy has no date.
        if (editProfile.mBabyGender == 4 || editProfile.mBabyGender == 0) {
            dateLayout.setVisibility(View.GONE);
            return;
        }
        // States 1 to 3 show the row with either the stored date or a prompt.
        dateLayout.setVisibility(View.VISIBLE);
        if (editProfile.mBirthDayOfBaby > 0) {
            Calendar calendar = Calendar.getInstance();
            // The stored value is in seconds and is multiplied in long arithmetic. For example,
            // 1,500,000,000 s becomes 1,500,000,000,000 ms, which is past the int range.
            calendar.setTimeInMillis(editProfile.mBirthDayOfBaby * 1000L);
            // Calendar.MONTH is zero-based, hence +1: March comes back as 2 and is shown as 3月.
            dateText.setText(String.format("%d年%d月%d日", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            // A value of 0 or less counts as no date. State 3 asks for the due date, and states 1
            // and 2 ask for the birthday.
            dateText.setText(editProfile.mBabyGender == 3 ? "请选择预产期" : "请选择宝宝生日");
        }
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        // With no date stored yet, the picker opens on today.
        if (editProfile.mBirthDayOfBaby > 0) {
            calendar.setTimeInMillis(editProfile.mBirthDayOfBaby * 1000L);
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time fields, so the stored value is midnight of the picked
                // day in the default time zone, not the current time of day.
                picked.clear();
                picked.set(year, month, day);
                // Stored as whole seconds, the unit showDate and the request read.
                editProfile.mBirthDayOfBaby = picked.getTimeInMillis() / 1000;
                showDate();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void saveProfile() {
        // The state is checked before the date, so an empty form first asks for the state.
        if (editProfile.mBabyGender == 0) {
            ToastUtils.showToast("请选择宝宝状态");
            return;
        }
        // Only state 4 may be saved without a positive date.
        if (editProfile.mBabyGender != 4 && editProfile.mBirthDayOfBaby <= 0) {
            ToastUtils.showToast(editProfile.mBabyGender == 3 ? "请选择预产期" : "请选择宝宝生日");
            return;
        }
        // Any earlier update is finished before a new one replaces it in updateRequest.
        if (updateRequest != null) {
            updateRequest.finish();
        }
        updateRequest = new UpdUserProfileRequest();
        updateRequest.setProfile(editProfile);
        updateRequest.setRequestListener(new ApiCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                if (data.success) {
                    // The baseline becomes a copy of what was sent, so saveIfChanged then finds no
                    // change. Using a copy stops later edits from moving the baseline.
                    originalProfile = copyOf(editProfile);
                    // Posted on the default EventBus so subscribers elsewhere learn the profile
                    // was updated.
                    EventBus.getDefault().post(new PerfectProfile());
                    // getActivity() is null if the fragment was detached before the reply. The
                    // cast assumes the host is PerfectProfileActivity.
                    if (getActivity() != null) {
                        ((PerfectProfileActivity) getActivity()).showDoneProfile(null);
                    }
                } else {
                    // When success is false, the server message is shown and the baseline stays as
                    // it was, so the edits still count as unsaved.
                    ToastUtils.showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors go to the host's handleException, which assumes the host is a
                // BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).handleException(e);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        addRequestToQueue(updateRequest);
    }

    /**
     * Copies the seven listed fields into a new Profile. Profile fields not listed here keep
     * whatever a new Profile starts with.
     */
    private static Profile copyOf(Profile source) {
        Profile copy = new Profile();
        copy.mGender = source.mGender;
        copy.mBabyGender = source.mBabyGender;
        copy.mBirthDay = source.mBirthDay;
        copy.mBirthDayOfBaby = source.mBirthDayOfBaby;
        copy.mBabyName = source.mBabyName;
        copy.mIntroduce = source.mIntroduce;
        copy.mNick = source.mNick;
        return copy;
    }

    /**
     * Maps states 1 to 4 to their radio buttons and anything else to 0, which onCreateView treats
     * as no selection.
     */
    private static int stateToViewId(int babyGender) {
        switch (babyGender) {
            case 1:
                return R.id.rb_baby_boy;
            case 2:
                return R.id.rb_baby_girl;
            case 3:
                return R.id.rb_baby_pregnant;
            case 4:
                return R.id.rb_baby_prepare;
            default:
                return 0;
        }
    }

    /**
     * Inverse of stateToViewId. Any other id, including the -1 a RadioGroup reports when cleared,
     * gives 0.
     */
    private static int viewIdToState(int viewId) {
        if (viewId == R.id.rb_baby_boy) {
            return 1;
        } else if (viewId == R.id.rb_baby_girl) {
            return 2;
        } else if (viewId == R.id.rb_baby_pregnant) {
            return 3;
        } else if (viewId == R.id.rb_baby_prepare) {
            return 4;
        }
        return 0;
    }
}
