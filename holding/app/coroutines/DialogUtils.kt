/*
 * DialogUtils gathers small helpers in its companion: it styles a dialog's checkbox prompt,
 * rejects nulls, clamps numbers into ranges, runs a suspend block in the caller's thread, builds
 * half-open int ranges and tests UTF-8 bytes. An instance also acts as three callbacks: a value
 * getter backed by FlagSource, a closer that releases a Resource, and a function that extracts
 * from a Record. The companion keeps three separate instances, each typed as a different
 * interface.
 */
package app.coroutines

import android.view.View
import android.widget.CheckBox
import bh.ThemeHelper
import c5.Holder
import com.norrito.free.R
import e.resolveColors
import h9.Callable2
import h9.Key
import h9.Keys
import hg.FailureState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import la.WAITING_FOR_CHILDREN
import la.unwrapState
import mg.ScopedCoroutine
import o8.Resource
import o8.Runnable2
import re.ResultListener
import w3.ConfirmDialog
import wd.Record
import app.ui.listener.CheckedChangeListener
import y8.FlagSource

open class DialogUtils : ResultListener<Any?>, Callable2, Runnable2
{
	companion object
	{
		@JvmField
		var sharedHolder: Holder? = null
		
		// INSTANCE, uiInstance and coroutineInstance are distinct objects; the declared type only
		// narrows which interface callers see.
		@JvmField
		val INSTANCE = DialogUtils()
		
		@JvmField
		val uiInstance: Callable2 = DialogUtils()
		
		@JvmField
		val coroutineInstance: Runnable2 = DialogUtils()
		
		/**
		 * Shows and styles the checkbox prompt of the dialog, if it has one.
		 * Bit 1 of [defaults] resets [labelRes] to 0, bit 4 resets [checked] to false.
		 */
		@JvmStatic
		@Suppress( "UNUSED_PARAMETER" )
		fun applyCheckBoxPrompt(
			dialog: ConfirmDialog,
			labelRes: Int,
			label: String?,
			checked: Boolean,
			listener: ((Boolean) -> Unit)?,
			defaults: Int
		): ConfirmDialog {
			// The masks only clear values: defaults 5 (1 or 4) gives res 0 and an unchecked box,
			// while defaults 2 changes nothing.
			var res = labelRes
			var checkedState = checked
			if( (defaults and 1) != 0 ) res = 0
			if( (defaults and 4) != 0 ) checkedState = false
			// This runs before the view lookup, so it happens even when the dialog has no checkbox
			// prompt.
			ThemeHelper.recordWidget("checkBoxPrompt", null, res)
			// The safe calls leave a dialog without a buttons layout or prompt unstyled and return
			// it as is, unlike the checkBoxPrompt getter, which throws.
			dialog.view.buttonsLayout?.checkBoxPrompt?.apply {
				visibility = View.VISIBLE
				text = ThemeHelper.resolveText(dialog, res)
				isChecked = checkedState
				// The listener gets the same label resource and checked state that were just
				// applied.
				setOnCheckedChangeListener(CheckedChangeListener(dialog, null, res, checkedState, listener))
				ThemeHelper.tintWidget(this, dialog.context, R.attr.md_color_content, null)
				val font = dialog.bodyFont
				if (font != null)
					typeface = font
				val isEnabled = dialog.resolveColors(
					intArrayOf(R.attr.md_color_widget, R.attr.md_color_widget_unchecked)
				)
				buttonTintList = ThemeHelper.resolveColorStateList(
					dialog.context, isEnabled[1], isEnabled[0]
				)
			}
			return dialog
		}
		
		@JvmStatic
		fun requireAtIndex(
			value: Any?,
			index: Int
		): Any
		{
			// For a null value at index 3 the message reads "at index 3"; otherwise the same
			// reference comes back typed as non-null.
			if( value == null ) throw NullPointerException("at index $index")
			return value
		}
		
		@JvmStatic
		fun Double.coerceInDouble(
			minimumValue: Double,
			maximumValue: Double
		): Double
		{
			// Equal bounds are allowed and return that bound; 5.0 in 0.0..3.0 gives 3.0, and a NaN
			// receiver fails both comparisons and comes back unchanged.
			if( minimumValue > maximumValue ) throw IllegalArgumentException(
				"Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
			)
			if( this < minimumValue ) return minimumValue
			if( this > maximumValue ) return maximumValue
			return this
		}
		
		@JvmStatic
		fun Float.coerceInFloat(
			minimumValue: Float,
			maximumValue: Float
		): Float
		{
			// Same rules as coerceInDouble, applied to Float.
			if( minimumValue > maximumValue ) throw IllegalArgumentException(
				"Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
			)
			if( this < minimumValue ) return minimumValue
			if( this > maximumValue ) return maximumValue
			return this
		}
		
		@JvmStatic
		fun Int.coerceInInt(
			minimumValue: Int,
			maximumValue: Int
		): Int
		{
			// Same rules for Int: -2 clamped to 0..10 gives 0.
			if( minimumValue > maximumValue ) throw IllegalArgumentException(
				"Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
			)
			if( this < minimumValue ) return minimumValue
			if( this > maximumValue ) return maximumValue
			return this
		}
		
		@JvmStatic
		fun Int.coerceInRange(range: ClosedRange<Int>): Int
		{
			// A floating-point range is compared through its own lessThanOrEquals, and a bound is
			// chosen only when the value lies strictly outside it.
			if( range is ClosedFloatingPointRange<*> )
			{
				@Suppress( "UNCHECKED_CAST" )
				val floatRange = range as ClosedFloatingPointRange<Int>
				if( floatRange.isEmpty() ) throw IllegalArgumentException(
					"Cannot coerce value to an empty range: $floatRange."
				)
				return when
				{
					floatRange.lessThanOrEquals(this, floatRange.start) &&
							!floatRange.lessThanOrEquals(floatRange.start, this) -> floatRange.start
					floatRange.lessThanOrEquals(floatRange.endInclusive, this) &&
							!floatRange.lessThanOrEquals(this, floatRange.endInclusive) -> floatRange.endInclusive
					else -> this
				}
			}
			if( range.isEmpty() ) throw IllegalArgumentException(
				"Cannot coerce value to an empty range: $range."
			)
			return when
			{
				// 12 in 0..10 gives 10, and 7 is returned unchanged.
				this < range.start -> range.start
				this > range.endInclusive -> range.endInclusive
				else -> this
			}
		}
		
		/**
		 * Returns the checkbox prompt view of the dialog.
		 * @throws IllegalStateException if the dialog does not have an attached buttons layout.
		 */
		@JvmStatic
		val ConfirmDialog.checkBoxPrompt: CheckBox
			get() = view.buttonsLayout?.checkBoxPrompt
				?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
		
		/**
		 * Runs [block] on [receiver] in the calling thread and completes [coroutine] with its result;
		 * returns COROUTINE_SUSPENDED while the result is not available yet.
		 */
		@JvmStatic
		fun <T, R> startCoroutineUndispatched( coroutine: ScopedCoroutine<T> , receiver: R , block: suspend R.() -> T ): Any?
		{
			val result: Any? = try {
				@Suppress( "UNCHECKED_CAST" )
				(block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
			} catch (e: Throwable) {
				FailureState(e)
			}
			// A suspended block resumes later through the coroutine passed as its continuation.
			if( result === COROUTINE_SUSPENDED ) return COROUTINE_SUSPENDED
			val state = coroutine.completeOnce(result)
			// Completion that still waits on children is reported to the caller as a suspension.
			if( state === WAITING_FOR_CHILDREN ) return COROUTINE_SUSPENDED
			if( state is FailureState ) throw state.cause
			return unwrapState(state)
		}
		
		@JvmStatic
		fun rangeUntil(
			n: Int,
			other: Int
		): IntRange
		{
			// Subtracting 1 from Int.MIN_VALUE would wrap to Int.MAX_VALUE, so that case returns
			// EMPTY; rangeUntil(2, 5) gives 2..4.
			return if( other <= Int.MIN_VALUE ) IntRange.EMPTY else IntRange(n , other - 1)
		}
		
		/* UTF-8 byte helpers */
		@JvmStatic
		fun Byte.isAsciiByte(): Boolean = this >= 0
		
		// UTF-8 continuation bytes 0x80..0xBF are -128..-65 as signed bytes, so only they return
		// false.
		@JvmStatic
		fun Byte.isNotTrailingByte(): Boolean = this > -65
	}
	
	override fun getValue(): Any?
	{
		@Suppress( "UNUSED_VARIABLE" )
		val key: Key<Long> = Keys.longKey
		return FlagSource.instance.supplier.get().value()
	}
	
	override fun close(value: Any?)
	{
		// Any value that is not a Resource fails this cast with ClassCastException.
		val ResourceType = value as Resource
		ResourceType.release()
	}
	
	override fun apply(p0: Any?): Any?
	{
		var my = p0 as Record
		
		return my.
				extract()
	}
}
