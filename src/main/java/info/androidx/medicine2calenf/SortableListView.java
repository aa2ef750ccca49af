package info.androidx.medicine2calenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SortableListView extends ListView {
    public SortableListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setSortable(boolean sortable) { throw new UnsupportedOperationException("TODO"); }
    public void setDragListener(DragListener listener) { throw new UnsupportedOperationException("TODO"); }
    public interface DragListener {
        int onStartDrag(int position);
        int onDuringDrag(int positionFrom, int positionTo);
        boolean onStopDrag(int positionFrom, int positionTo);
    }
    public static class SimpleDragListener implements DragListener {
        public int onStartDrag(int position) { return position; }
        public int onDuringDrag(int positionFrom, int positionTo) { return positionTo; }
        public boolean onStopDrag(int positionFrom, int positionTo) { return positionFrom != positionTo; }
    }
}
