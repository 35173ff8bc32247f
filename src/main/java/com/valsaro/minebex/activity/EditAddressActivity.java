/*
 * Address editor whose region label starts a province, city and district pick through Android's
 * managed dialogs. Clicking the label sets the province level and starts RegionLoadTask with "1".
 * Dialog ids 1001, 1002 and 1003 show provinceNames, cityNames and districtNames, each built with
 * a new RegionPickerListener. Dismiss listeners call removeDialog, so a later showDialog builds
 * the dialog afresh from the current name arrays instead of reusing a cached one.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.RegionModel;

import java.util.ArrayList;

public class EditAddressActivity extends BaseActivity
{
  private final int provinceDialogId = 1001;
  private final int cityDialogId = 1002;
  private final int districtDialogId = 1003;
  /**
   * Set to 1001, the same code as the province dialog id, before the first region load starts.
   */
  int regionLevel;
  private final int provinceRequestId = 1001;
  private final int cityRequestId = 1002;
  private final int districtRequestId = 1003;
  ArrayList<RegionModel> provinceList = new ArrayList();
  ArrayList<RegionModel> cityList = new ArrayList();
  ArrayList<RegionModel> districtList = new ArrayList();
  String[] provinceNames;
  String[] cityNames;
  String[] districtNames;
  String provinceName;
  String cityName;
  String districtName;
  TextView regionText;

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_edit_address);
    this.regionText = ((TextView)findViewById(R.id.tv_address_region));
    this.regionText.setText("点击选择");
    this.regionText.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        EditAddressActivity.this.regionLevel = 1001;
        new RegionLoadTask(EditAddressActivity.this).execute(new String[] { "1" });
      }
    });
  }

  /**
   * The activity calls this once per id and then reuses the cached dialog until removeDialog drops
   * it. Every list preselects index 0, and an unknown id returns null.
   */
  protected Dialog onCreateDialog(int paramInt)
  {
    Dialog localObject1 = null;
    RegionPickerListener localRegionPickerListener = new RegionPickerListener(this);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    switch (paramInt)
    {
    default:
      return localObject1;
    case 1001:
      localBuilder.setTitle("选择省份");
      localBuilder.setSingleChoiceItems(this.provinceNames, 0, localRegionPickerListener);
      localObject1 = localBuilder.create();
      localObject1.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface paramDialogInterface)
        {
          EditAddressActivity.this.removeDialog(1002);
        }
      });
      return localObject1;
    case 1002:
      localBuilder.setTitle("选择城市");
      localBuilder.setSingleChoiceItems(this.cityNames, 0, localRegionPickerListener);
      localObject1 = localBuilder.create();
      localObject1.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface paramDialogInterface)
        {
          EditAddressActivity.this.removeDialog(1002);
        }
      });
      return localObject1;
    // The 1003 case has no body, so control leaves the switch and falls through to the district
    // dialog code below. The default branch has already returned null by then.
    case 1003:
    }
    localBuilder.setTitle("选择区");
    localBuilder.setSingleChoiceItems(this.districtNames, 0, localRegionPickerListener);
    localObject1 = localBuilder.create();
    localObject1.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface paramDialogInterface)
      {
        EditAddressActivity.this.removeDialog(1003);
      }
    });
    return localObject1;
  }

  /**
   * This only defers to the superclass, so a cached dialog reappears with the items it was created
   * with. New name arrays take effect only after removeDialog forces onCreateDialog to run again.
   */
  protected void onPrepareDialog(int paramInt, Dialog paramDialog)
  {
    super.onPrepareDialog(paramInt, paramDialog);
  }
}
