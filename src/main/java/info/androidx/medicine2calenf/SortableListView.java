/*
 * A ListView that turns a long press into a drag and reports the drag to a DragListener, which
 * does the actual reordering. mPositionFrom tells whether a drag is active. At -1, touches go to
 * the normal ListView handling. At any other value, onTouchEvent consumes each event, tracks the
 * row under the finger in mPositionNow, and ends the drag on up or cancel. Drags start only after
 * setSortable(true) installs the long-press listener.
 */
package info.androidx.medicine2calenf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 行を長押しして指を動かすと並べ替えられる ListView
 * 長押しで onStartDrag、指が別の行に来るたびに onDuringDrag、離すと onStopDrag を呼ぶ。
 * 行の入れ替えそのものはリスナー側で行う。
 */
public class SortableListView extends ListView {

	private boolean mSortable = false;
	/**
	 * The default listener accepts every drag and follows the finger, so the view works before
	 * setDragListener is called.
	 */
	private DragListener mDragListener = new SimpleDragListener();
	/** ドラッグ中でなければ -1 */
	private int mPositionFrom = -1;
	/**
	 * The dragged row's position as last returned by the listener, or -1 when no drag is active.
	 */
	private int mPositionNow = -1;

	public SortableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * true で長押しからのドラッグを受け付ける
	 */
	public void setSortable(boolean sortable) {
		mSortable = sortable;
		if (sortable) {
			setOnItemLongClickListener(startDragListener);
		} else {
			setOnItemLongClickListener(null);
		}
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	//長押しでドラッグ開始
	private AdapterView.OnItemLongClickListener startDragListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (!mSortable) {
				// Returning false lets the long press go on to normal handling.
				return false;
			}
			// 負の値が返ればドラッグしない
			int pos = mDragListener.onStartDrag(position);
			if (pos < 0) {
				return false;
			}
			mPositionFrom = position;
			mPositionNow = pos;
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPositionFrom < 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// pointToPosition gives INVALID_POSITION when the finger is outside any row; such
			// moves, and moves within the current row, are ignored.
			int pos = pointToPosition((int) event.getX(), (int) event.getY());
			if (pos != INVALID_POSITION && pos != mPositionNow) {
				// The listener chooses the new position; for example, with SimpleDragListener,
				// dragging from row 2 over row 4 gives 4.
				mPositionNow = mDragListener.onDuringDrag(mPositionNow, pos);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mPositionFrom;
			// mPositionFrom is reset before the listener runs, so events after this point go back
			// to the ListView; the boolean that onStopDrag returns is not used here.
			mPositionFrom = -1;
			mDragListener.onStopDrag(from, mPositionNow);
			mPositionNow = -1;
			break;
		}
		// Every event during a drag is consumed and super.onTouchEvent is skipped, so the list
		// does not scroll while a row is moved.
		return true;
	}

	public interface DragListener {
		/** 長押しされた行。ドラッグ中の行の位置を返す (負ならドラッグしない) */
		int onStartDrag(int position);
		/** ドラッグ中の行が positionFrom から positionTo の上に来た。ドラッグ中の行の新しい位置を返す */
		int onDuringDrag(int positionFrom, int positionTo);
		/** 指を離した。最初の位置と最後の位置 */
		boolean onStopDrag(int positionFrom, int positionTo);
	}

	/**
	 * 何もしないリスナー。必要なものだけ上書きする
	 */
	public static class SimpleDragListener implements DragListener {
		public int onStartDrag(int position) {
			return position;
		}

		public int onDuringDrag(int positionFrom, int positionTo) {
			return positionTo;
		}

		public boolean onStopDrag(int positionFrom, int positionTo) {
			// Reports whether the row ended somewhere other than where it started; for example, 3
			// to 3 gives false and 3 to 5 gives true.
			return positionFrom != positionTo;
		}
	}
}
