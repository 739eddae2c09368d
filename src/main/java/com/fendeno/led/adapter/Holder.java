/*
 * Package-private container with one TextView field, videotext.
 */
package com.fendeno.led.adapter;

import android.widget.TextView;

class Holder {
	TextView videotext;
}
