/*
 * Acts as the home screen, with buttons for results, high degrees and middle degrees. The results
 * and high degrees buttons get separate listener objects that are built with this fragment. Only
 * the middle degrees button uses this fragment's own onClick, which opens a CalculatorFragment
 * with group number 6, a value outside the 1 to 5 range used by GroupsFragment. The views are
 * wired during onCreateView, and onResume hides the keyboard and sets the toolbar.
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

class HomeFragment() : Fragment(), View.OnClickListener {

    private var resultsButton: Button? = null
    private var highDegreesButton: Button? = null
    private var middleDegreesButton: Button? = null

    /**
     * Called from onCreateView on the freshly inflated root, before it is returned, so the
     * listeners are in place as soon as the view exists.
     */
    private fun initViews(view: View) {

        resultsButton = view.findViewById(R.id.results)
        highDegreesButton = view.findViewById(R.id.high_degrees_btn)
        middleDegreesButton = view.findViewById(R.id.middle_degrees_btn)

        middleDegreesButton?.setOnClickListener(this)
        resultsButton?.setOnClickListener(OpenListFragmentListener(this))
        highDegreesButton?.setOnClickListener(OpenGroupsFragmentListener(this))

    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.hideKeyboard(activity!!)
        (context as MainActivity).run {
            setToolbarColors(R.color.white, R.color.blue, false, 0, 0, 8)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)
        initViews(rootView)
        return rootView
    }

    override fun onClick(view: View?) {
        // Only middleDegreesButton is registered with this listener, so in practice the result is
        // 6; the else branch gives 0.
        val groupNumber = when (view) {
            middleDegreesButton -> 6
            else -> 0
        }

        val fragment = CalculatorFragment()
        val bundle = Bundle()
        bundle.putInt("groupNumber", groupNumber)
        fragment.arguments = bundle

        // This follows the same transaction pattern as GroupsFragment: replace R.id.frame, add to
        // the back stack, and do nothing if the fragment has no activity.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            replace(R.id.frame, fragment)?.addToBackStack("")
        }?.commit()
    }

}
