/*
 * Shows twelve toggle buttons, one per month, which the user selects by tapping or by dragging
 * across several of them. The init block inflates the layout, tags each button with its zero-based
 * index and gives it an abbreviated month name. Every touch is handled in dispatchTouchEvent: the
 * value chosen at ACTION_DOWN is applied to each button the finger crosses. Each change then goes
 * through rejectToggle, where monthsSelectedChangeListener can veto it. Callers read and write
 * selections as sets of one-based month numbers, so 1 is January.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.ToggleButton
import com.veldanix.wikilocandroid.R

class MonthSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var monthButtons: Array<ToggleButton>
    /**
     * The state a drag writes to buttons. ACTION_DOWN sets it to the opposite of the touched
     * button's state. It is null when the touch began outside every button or after ACTION_UP, and
     * then moves change nothing.
     */
    private var dragValue: Boolean? = null
    /**
     * Called with null after each change. Returning false unchecks the button just changed; a true
     * result or no listener keeps the change.
     */
    var monthsSelectedChangeListener: ((Unit?) -> Boolean)? = null

    init {
        inflate(context, R.layout.view_monthselector, this)

        // The order of this array fixes each month's index: position i maps to month i + 1 in
        // getSelectedMonths and setSelectedMonths.
        monthButtons = arrayOf(
            findViewById(R.id.btMonth1),
            findViewById(R.id.btMonth2),
            findViewById(R.id.btMonth3),
            findViewById(R.id.btMonth4),
            findViewById(R.id.btMonth5),
            findViewById(R.id.btMonth6),
            findViewById(R.id.btMonth7),
            findViewById(R.id.btMonth8),
            findViewById(R.id.btMonth9),
            findViewById(R.id.btMonth10),
            findViewById(R.id.btMonth11),
            findViewById(R.id.btMonth12)
        )

        View.OnClickListener { view ->
            val button = view as ToggleButton
            rejectToggle(button)
        }.let { listener ->
            var index = 0
            monthButtons.forEach { button ->
                val monthIndex = index++
                button.tag = monthIndex
                if (monthIndex < 0 || monthIndex > 11) {
                    throw IndexOutOfBoundsException("no month, once normalized, can have an index of: $monthIndex")
                }
                val monthNameId = when (monthIndex) {
                    0 -> R.string.common_abbreviatedMonth_january
                    1 -> R.string.common_abbreviatedMonth_february
                    2 -> R.string.common_abbreviatedMonth_march
                    3 -> R.string.common_abbreviatedMonth_april
                    4 -> R.string.common_abbreviatedMonth_may
                    5 -> R.string.common_abbreviatedMonth_june
                    6 -> R.string.common_abbreviatedMonth_july
                    7 -> R.string.common_abbreviatedMonth_august
                    8 -> R.string.common_abbreviatedMonth_september
                    9 -> R.string.common_abbreviatedMonth_october
                    10 -> R.string.common_abbreviatedMonth_november
                    11 -> R.string.common_abbreviatedMonth_december
                    else -> -1
                }
                val monthName = context.getString(monthNameId)
                // All three captions get the same name, so the label stays the same when the
                // checked state flips.
                button.text = monthName
                button.textOn = monthName
                button.textOff = monthName
                // When this listener runs, the ToggleButton has already flipped itself, so
                // rejectToggle only needs to undo the change.
                button.setOnClickListener(listener)
            }
        }
    }

    /**
     * Finds the nearest ScrollView ancestor on every access, or null if there is none.
     */
    private val scrollViewContainer: ScrollView?
        get() {
            var parentView: ViewParent? = parent
            while (parentView != null) {
                if (parentView is ScrollView) {
                    return parentView
                }
                parentView = parentView.parent
            }
            return null
        }

    fun rejectToggle(button: ToggleButton) {
        // A veto always leaves the button unchecked, whichever state it had been set to.
        if (monthsSelectedChangeListener?.invoke(null) == false) {
            button.isChecked = false
        }
    }

    /**
     * Button bounds are relative to their parent, so the parent LinearLayout's top is added
     * vertically; it is 0 if the parent is not a LinearLayout. For example, with a parent top of
     * 40 and a button spanning 0..48, touches at y 40..88 match. Returns the first match, or null
     * when the touch falls outside every button.
     */
    fun findButtonAt(event: MotionEvent): ToggleButton? {
        return monthButtons.find {
            val padding = (it.parent as? LinearLayout)?.top ?: 0
            (event.x >= it.left && event.x <= it.right) && (event.y >= it.top + padding && event.y <= it.bottom + padding)
        }
    }

    // Dragging over the buttons applies the state toggled on the first touched one
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Sent on every event, so an enclosing ScrollView cannot take over a vertical drag.
        scrollViewContainer?.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Touching a checked button gives false here. The drag then unchecks every button
                // it crosses, including this one once the finger moves or lifts.
                dragValue = findButtonAt(event)?.isChecked?.not()
            }
            MotionEvent.ACTION_MOVE -> {
                findButtonAt(event)?.run {
                    dragValue?.let {
                        isChecked = it
                        // The listener is consulted at every step, even when the button already
                        // held this value.
                        rejectToggle(this)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                findButtonAt(event)?.run {
                    dragValue?.let {
                        isChecked = it
                        rejectToggle(this)
                    }
                }
                // Cleared so the next gesture cannot reuse it.
                dragValue = null
            }
        }
        // super is never called, so the buttons receive no touches themselves. A tap without
        // movement is applied only at ACTION_UP.
        return true
    }

    fun getSelectedMonths(): Set<Int> {
        // Checked buttons at indexes 0 and 11 give {1, 12}.
        return monthButtons.mapIndexedNotNull { index, button -> if (button.isChecked) index + 1 else null }.toSet()
    }

    fun setSelectedMonths(months: Set<Int>?) {
        // Clearing everything first makes the result match the given set exactly. A null set
        // clears all buttons, and numbers outside 1..12 are ignored. monthsSelectedChangeListener
        // is not called here.
        monthButtons.forEach { it.isChecked = false }
        months?.forEach {
            if (it in 1..12) {
                monthButtons[it - 1].isChecked = true
            }
        }
    }
}
