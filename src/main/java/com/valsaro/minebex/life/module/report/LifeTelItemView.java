/*
 * A relative layout that inflates a label-and-phone-number row into itself, then reads and writes
 * the row's text fields by looking them up again on each call.
 */
package com.valsaro.minebex.life.module.report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class LifeTelItemView extends RelativeLayout
{
  public LifeTelItemView(Context context)
  {
    super(context, null);
    inflateView(context);
  }

  public LifeTelItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    inflateView(context);
  }

  public void inflateView(Context context)
  {
    // Attaches the inflated row as children of this view, so the lab and tel lookups in the
    // setters and getter find them.
    inflate(context, R.layout.life_report_tel_item, this);
  }

  public void setLabel(String label)
  {
    ((TextView)findViewById(R.id.lab)).setText(label);
  }

  public void setTel(String tel)
  {
    ((EditText)findViewById(R.id.tel)).setText(tel);
  }

  public String getTel()
  {
    // Returns the tel field's current text, which may have been edited after setTel.
    return ((EditText)findViewById(R.id.tel)).getText().toString();
  }
}
