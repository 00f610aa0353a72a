// Stand-in for the Bigkoo AlertView library (com.bigkoo.alertview): told which button was chosen (-1: cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
