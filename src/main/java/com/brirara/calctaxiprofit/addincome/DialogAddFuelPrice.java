package com.brirara.calctaxiprofit.addincome;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brirara.calctaxiprofit.R;

/**
 * Hint for the fuel price field. The OK button needs no listener: an AlertDialog closes itself
 * when one of its buttons is pressed.
 */
public class DialogAddFuelPrice extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(R.string.hint_add_fuel_price)
                .setPositiveButton(R.string.dialog_ok, null);
        return builder.create();
    }

}
