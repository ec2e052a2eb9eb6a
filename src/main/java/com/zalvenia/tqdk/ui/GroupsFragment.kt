/*
 * Shows a screen of five group buttons; tapping one opens a CalculatorFragment that is given the
 * group number 1 to 5. The buttons are looked up and wired in onViewCreated, after onCreateView
 * has inflated the layout. onClick stores the number in the new fragment's arguments and swaps it
 * into R.id.frame on the back stack. onResume restyles the toolbar and status bar and hides the
 * keyboard whenever this screen becomes visible.
 */
package com.zalvenia.tqdk.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zalvenia.tqdk.MainActivity
import com.zalvenia.tqdk.R
import com.zalvenia.tqdk.input.KeyboardUtils

class GroupsFragment() : Fragment(), View.OnClickListener {

    /**
     * These fields are kept so onClick can tell which button was tapped by comparing the clicked
     * view against them; they stay null until onViewCreated runs.
     */
    private var groupButton1: Button? = null
    private var groupButton2: Button? = null
    private var groupButton3: Button? = null
    private var groupButton4: Button? = null
    private var groupButton5: Button? = null

    override fun onResume() {
        super.onResume()
        (context as MainActivity).run {
            setToolbarColors(R.color.white, R.color.blue, true, 8, 8,0)
        }

        // This runs on every resume, including a return through the back stack, so the keyboard is
        // closed each time this screen shows again.
        KeyboardUtils.hideKeyboard(activity!!)
        (context as MainActivity).run {
            setStatusBarColor(R.color.colorPrimary)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_groups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        groupButton1 = view.findViewById(R.id.btn1)
        groupButton2 = view.findViewById(R.id.btn2)
        groupButton3 = view.findViewById(R.id.btn3)
        groupButton4 = view.findViewById(R.id.btn4)
        groupButton5 = view.findViewById(R.id.btn5)

        groupButton1?.setOnClickListener(this)
        groupButton2?.setOnClickListener(this)
        groupButton3?.setOnClickListener(this)
        groupButton4?.setOnClickListener(this)
        groupButton5?.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // The clicked view is matched by equality against the stored buttons, for example btn3
        // gives 3; any other view falls through to 0.
        val groupNumber = when {
            view == groupButton1 -> 1
            view == groupButton2 -> 2
            view == groupButton3 -> 3
            view == groupButton4 -> 4
            view == groupButton5 -> 5
            else -> 0
        }

        // The arguments bundle is attached before the transaction, under the same "groupNumber"
        // key that HomeFragment uses.
        val fragment = CalculatorFragment()
        val bundle = Bundle()
        bundle.putInt("groupNumber", groupNumber)
        fragment.arguments = bundle

        // Calling addToBackStack after replace lets Back return to this screen; if the activity is
        // null, the safe-call chain skips the whole transaction.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            replace(R.id.frame, fragment)?.addToBackStack("")
        }?.commit()
    }

}
