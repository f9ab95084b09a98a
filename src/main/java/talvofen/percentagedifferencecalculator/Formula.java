/*
 * Opens a screen whose content is the activity_formula layout, set in onCreate after the
 * superclass has restored any saved state.
 */
package talvofen.percentagedifferencecalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the formula that MainActivity.calculateDifference uses.
 */
public class Formula extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula);
    }
}
