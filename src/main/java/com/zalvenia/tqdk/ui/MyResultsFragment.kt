/*
 * Lists the saved exam results from a content provider through a CursorLoader and lets the user
 * delete entries. initViews builds an adapter with no cursor, attaches the empty view, registers
 * the item listeners and starts loader 0. The LoaderManager then calls onCreateLoader to query
 * contentUri with a fixed projection, and onLoadFinished hands the resulting cursor to the
 * adapter; onLoaderReset takes it back out. showDeleteDialog asks for confirmation, and
 * deleteEntry removes a row through the ContentResolver and shows a toast with the outcome.
 */
package com.zalvenia.tqdk.ui

import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.zalvenia.tqdk.MainActivity
import com.zalvenia.tqdk.R
import com.zalvenia.tqdk.ResultsAdapter
import com.zalvenia.tqdk.data.DataContract.DataColumns.instance as ExamContract
import com.zalvenia.tqdk.input.KeyboardUtils

class MyResultsFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    private var emptyView: LinearLayout? = null
    private var loaderId = 0
    /**
     * Assigned in initViews before initLoader is called, so the loader callbacks that use it
     * always find it set.
     */
    lateinit var mCursorAdapter: ResultsAdapter

    /**
     * The deletion itself happens only through the positive button, whose listener is given this
     * fragment and the row's uri; the negative button uses a shared listener instance.
     */
    fun showDeleteDialog(context: Context, uri: Uri) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.delete_dialog_msg)
        builder.setPositiveButton(R.string.delete, DeleteConfirmListener(this, uri))
        builder.setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE)
        builder.create().show()
    }

    /**
     * A null uri is ignored: nothing is deleted and no toast appears.
     */
    fun deleteEntry(uri: Uri?) {
        if (uri != null) {

            val deletedRows: Int? = context?.contentResolver?.delete(
                uri,
                null,
                null
            )

            // Only a row count of exactly 0 chooses the failure text; for example, a count of 1
            // chooses the success text.
            val toastTextId: Int = if (deletedRows == 0) {
                R.string.delete_failed
            } else {
                R.string.delete_successful
            }
            Toast.makeText(
                context,
                getString(toastTextId),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    private fun initViews(view: View?) {
        emptyView = view?.findViewById(R.id.empty)
        val listView = view?.findViewById<ListView>(R.id.list) as ListView

        // The adapter starts with no cursor; its rows appear once onLoadFinished swaps in the
        // query result.
        mCursorAdapter = ResultsAdapter(
            context,
            null
        )

        listView.adapter = mCursorAdapter

        // The ListView shows this view whenever the adapter has no rows, which also covers the
        // time before the first load finishes.
        listView.emptyView = emptyView

        // initLoader reuses a loader that already exists with this id instead of creating a new
        // one, so rebuilding the view reconnects to that loader rather than starting a fresh
        // query.
        loaderManager.initLoader(loaderId, null, this)

        listView.onItemClickListener = ItemClickListener(this)
        listView.onItemLongClickListener = ItemLongClickListener(this)
    }

    override fun onResume() {

        super.onResume()

        (context as MainActivity).run {
            setToolbarColors(R.color.colorPrimary, R.color.white, true, 8, 8,0)
        }

        KeyboardUtils.hideKeyboard(activity!!)

        (context as MainActivity).run {
            setStatusBarColor(R.color.white)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_my_results, container, false)
        initViews(rootView)
        return rootView
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The cursor reference is dropped here so the adapter stops reading a cursor the loader is
        // releasing; swapCursor does not close it.
        mCursorAdapter.swapCursor(null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        mCursorAdapter.swapCursor(data)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {

        // These are the columns fetched for each row, so the adapter can read only columns that
        // are named here.
        val projection = arrayOf(
            ExamContract.idColumn, ExamContract.nameColumn,
                ExamContract.closedWrong5Column,
                ExamContract.open1Column, ExamContract.closed1Column,
                ExamContract.open2Column, ExamContract.closedCorrect5Column,
                ExamContract.result1Column, ExamContract.open3Column,
                ExamContract.result2Column, ExamContract.closed2Column,
                ExamContract.open4Column, ExamContract.closed3Column,
                ExamContract.groupNumberColumn, ExamContract.result3Column,
                ExamContract.resultMain1Column, ExamContract.open5Column,
                ExamContract.dateColumn, ExamContract.closedCorrect4Column,
                ExamContract.openWritten2Column, ExamContract.open6Column,
                ExamContract.scoreColumn, ExamContract.closedWrong4Column,
                ExamContract.situation4Column, ExamContract.result4Column,
                ExamContract.closedCorrect6Column, ExamContract.closedWrong6Column,
                ExamContract.result5Column,
                ExamContract.resultMain2Column
        )

        // Passing null for selection, arguments and sort order queries every row in the provider's
        // default order.
        return CursorLoader(
            context!!,
            ExamContract.contentUri,
            projection,
            null,
            null,
            null
        )
    }

}
