/*
 * Fills each row of a results list from a cursor. newView inflates the row layout, and bindView
 * then finds the row's name, score, date and group text views. bindView also looks up the matching
 * cursor columns, reads the current row's strings and writes them into the views. The score gets a
 * localized label appended, and the group code is turned into a localized group label. All views,
 * column indexes and values pass through fields that each bindView call overwrites before reading
 * them, so no state carries from one row to the next.
 */
package com.zalvenia.tqdk;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;
import com.zalvenia.tqdk.data.DataContract;

public final class ResultsAdapter extends CursorAdapter {
   /**
    * Each of these twelve fields is assigned near the start of every bindView call and read only
    * later in that same call, so each only holds values from the most recently bound row.
    */
   private String groupCode;
   private Integer groupColumnIndex;
   private TextView groupView;
   private Integer dateColumnIndex;
   private TextView dateView;
   private String dateValue;
   private Integer scoreColumnIndex;
   private TextView scoreView;
   private String scoreValue;
   private Integer nameColumnIndex;
   private TextView nameView;
   private String nameValue;

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // Passing false for attachToRoot uses the parent only for layout parameters; the list
      // attaches the row itself, and the returned view is later handed to bindView to be filled.
      return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
   }

   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      // A null view leaves all four view fields null, so each setText step below is skipped and
      // only the cursor reads and label lookups still run.
      nameView = view != null ? (TextView) view.findViewById(R.id.name) : null;
      scoreView = view != null ? (TextView) view.findViewById(R.id.score) : null;
      dateView = view != null ? (TextView) view.findViewById(R.id.date) : null;
      groupView = view != null ? (TextView) view.findViewById(R.id.group) : null;

      // Column indexes are looked up again for every row; getColumnIndex gives -1 when a column
      // name is absent from the cursor.
      nameColumnIndex = cursor != null ? Integer.valueOf(cursor.getColumnIndex(DataContract.DataColumns.instance.getNameColumn())) : null;
      scoreColumnIndex = cursor != null ? Integer.valueOf(cursor.getColumnIndex(DataContract.DataColumns.instance.getScoreColumn())) : null;
      dateColumnIndex = cursor != null ? Integer.valueOf(cursor.getColumnIndex(DataContract.DataColumns.instance.getDateColumn())) : null;
      groupColumnIndex = cursor != null ? Integer.valueOf(cursor.getColumnIndex(DataContract.DataColumns.instance.getGroupNumberColumn())) : null;

      String value;
      if (cursor != null) {
         // The index was set from this same non-null cursor above, so it is not null here. The same
         // holds for the three reads below.
         value = cursor.getString(nameColumnIndex);
      } else {
         value = null;
      }

      nameValue = value;
      if (cursor != null) {
         value = cursor.getString(scoreColumnIndex);
      } else {
         value = null;
      }

      scoreValue = value;
      if (cursor != null) {
         value = cursor.getString(dateColumnIndex);
      } else {
         value = null;
      }

      dateValue = value;
      if (cursor != null) {
         value = cursor.getString(groupColumnIndex);
      } else {
         value = null;
      }

      groupCode = value;

      TextView textView = nameView;
      if (textView != null) {
         textView.setText(nameValue);
      }

      textView = scoreView;
      if (textView != null) {
         String score = scoreValue;
         StringBuilder suffix = new StringBuilder().append(' ');
         Resources resources;
         String scoreLabel;
         // The label comes from the passed context, so a null context or null resources leaves it
         // null instead of failing.
         if (context != null && (resources = context.getResources()) != null) {
            scoreLabel = resources.getString(R.string.score);
         } else {
            scoreLabel = null;
         }

         // The concatenation shows a null part as "null". Score "85" with label L
         // shows "85 L". A null score shows "null L", and a null context shows "85 null".
         textView.setText(score + suffix.append(scoreLabel).toString());
      }

      textView = dateView;
      if (textView != null) {
         textView.setText(dateValue);
      }

      // The stored group code is shown as its localized group label.
      String code = groupCode;
      String groupLabel;
      if (code != null) {
         // A string switch matches with equals, so only the exact codes "1" to "6" get a label;
         // "01" or " 1" falls to default.
         switch (code) {
            case "1": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  groupLabel = resources.getString(R.string.first_group);
               } else {
                  groupLabel = null;
               }

               // With a null context, any of the codes "1" to "6" ends in a NullPointerException
               // here, unlike the score, which still shows with "null".
               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            case "2": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  groupLabel = resources.getString(R.string.second_group);
               } else {
                  groupLabel = null;
               }

               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            case "3": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  groupLabel = resources.getString(R.string.third_group);
               } else {
                  groupLabel = null;
               }

               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            case "4": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  groupLabel = resources.getString(R.string.fourth_group);
               } else {
                  groupLabel = null;
               }

               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            case "5": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  groupLabel = resources.getString(R.string.fifth_group);
               } else {
                  groupLabel = null;
               }

               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            case "6": {
               Resources resources;
               if (context != null && (resources = context.getResources()) != null) {
                  // Code "6" is shown with the ninth_grade string resource, not with a
                  // group-numbered one.
                  groupLabel = resources.getString(R.string.ninth_grade);
               } else {
                  groupLabel = null;
               }

               if (groupLabel == null) {
                  throw new NullPointerException();
               }
               break;
            }
            default:
               // Any other code, such as "7" or "", shows an empty label rather than keeping the
               // text the recycled row view held before.
               groupLabel = "";
               break;
         }
      } else {
         // A null group value, which also results from a null cursor, likewise clears the group
         // view to empty text.
         groupLabel = "";
      }

      // The label is worked out before this check, so a null context can throw even when the row
      // has no group view.
      textView = groupView;
      if (textView != null) {
         textView.setText(groupLabel);
      }
   }

   public ResultsAdapter(Context context, Cursor cursor) {
      // Flags 0 turns on neither automatic requery nor a content observer, so the list changes
      // only when a new cursor is swapped in.
      super(context, cursor, 0);
   }
}
