/*
 * Defines the app's text styles as composables. Each one sets a size, line height and weight and
 * then hands off to MakeText, the one place here that draws a Material Text. MakeText reads the
 * country code from UrlManager twice on every composition, once for the size and once for the font
 * family, so both follow the country current at that moment. The styles differ only in those
 * numbers and a default colour, and every one defaults to a single line.
 */
package com.syralor.global.ui.theme

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syralor.global.R
import com.syralor.global.common.dpToSp
import com.syralor.global.domain.common.UrlManager
import java.util.Locale

/**
 * Only these four weights are bundled. Any other FontWeight passed to MakeText is matched by
 * Compose to the closest of them.
 */
private val proximaNovaFamily = FontFamily(
    Font(R.font.proximanova_medium, FontWeight.Medium),
    Font(R.font.proximanova_bold, FontWeight.Bold),
    Font(R.font.proximanova_regular, FontWeight.Normal),
	Font(R.font.proximanova_semibold, FontWeight.SemiBold)
)

/**
 * textSize and lineHeight are dp values, and both go through dpToSp. Text past maxLines is always
 * ellipsized.
 */
@Composable
fun MakeText(
	text: String,
	modifier: Modifier,
	color: Color = Color.Black,
	textSize: Int,
	fontWeight: FontWeight? = FontWeight.Normal,
	textAlign: TextAlign? = null,
	lineHeight: Int,
	maxLines: Int
) {
	// Text is drawn smaller for Japan
	val textSizeValue: Float = if (UrlManager.getCountryCode() == Locale.JAPAN.country) {
		(textSize * 0.875).toFloat()
	} else {
		// Every other country keeps the size as given; for example, 14 stays 14f.
		textSize.toFloat()
	}
	// Only the font size is scaled for Japan, not the line height. For example, a 16/24 headline
	// becomes 14/24 there.
	Text(
		text = text,
		modifier = modifier,
		color = color,
		fontSize = dpToSp(textSizeValue.dp),
		fontWeight = fontWeight,
		// Japan falls back to the system font family
		fontFamily = if (UrlManager.getCountryCode() !in listOf(Locale.JAPAN.country)) proximaNovaFamily else null,
		textAlign = textAlign,
		lineHeight = dpToSp(lineHeight.dp),
		overflow = TextOverflow.Ellipsis,
		maxLines = maxLines,
	)
}

/**
 * The largest style, 26 over 34 in bold; in Japan the size becomes 22.75.
 */
@Composable
fun BoldTitle2(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 26
	val lineHeight = 34

	// All arguments are positional and must stay in MakeText's order, so FontWeight.Bold lands in
	// fontWeight and the line height follows textAlign.
	MakeText(
		text,
		modifier,
		color,
		fontSize,
		FontWeight.Bold,
		textAlign,
		lineHeight,
		maxLines
	)
}

/**
 * 22 over 30 in bold; Japan scaling gives 19.25.
 */
@Composable
fun BoldTitle3(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 22
	val lineHeight = 30

	MakeText(
		text,
		modifier,
		color,
		fontSize,
		FontWeight.Bold,
		textAlign,
		lineHeight,
		maxLines
	)
}

/**
 * The bold counterpart of RegularHeadline2, with the same 16 over 24 numbers.
 */
@Composable
fun BoldHeadline2(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 16
	val lineHeight = 24

	MakeText(
		text,
		modifier,
		color,
		fontSize,
		FontWeight.Bold,
		textAlign,
		lineHeight,
		maxLines
	)
}

/**
 * 14 over 21 in bold, the bold counterpart of RegularBody; Japan scaling gives 12.25.
 */
@Composable
fun BoldBody(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.bodyText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 14
	val lineHeight = 21

	MakeText(
		text,
		modifier,
		color,
		fontSize,
		FontWeight.Bold,
		textAlign,
		lineHeight,
		maxLines
	)
}

/**
 * Same numbers as BoldBody but at normal weight. Its default colour is headlineText, not bodyText,
 * though both are black.
 */
@Composable
fun RegularBody(
	text: String,
	modifier: Modifier = Modifier,
	color: Color= AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 14
	val lineHeight = 21

	// fontWeight is skipped here, so MakeText's default FontWeight.Normal applies. The arguments
	// after the skipped one must therefore be named.
	MakeText(
		text,
		modifier,
		color,
		fontSize,
		textAlign = textAlign,
		lineHeight = lineHeight,
		maxLines = maxLines
	)
}

/**
 * Defaults to bodyText, unlike RegularBody's headlineText; both resolve to black.
 */
@Composable
fun RegularHeadline2(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.bodyText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 16
	val lineHeight = 24

	MakeText(
		text,
		modifier,
		color,
		fontSize,
		textAlign = textAlign,
		lineHeight = lineHeight,
		maxLines = maxLines
	)
}

/**
 * 12 over 18 at normal weight; Japan scaling gives 10.5.
 */
@Composable
fun RegularCaption1(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSize = 12
	val lineHeight = 18

	MakeText(
		text,
		modifier,
		color,
		fontSize,
		textAlign = textAlign,
		lineHeight = lineHeight,
		maxLines = maxLines
	)
}

@Composable
fun RegularCaption2(
	text: String,
	modifier: Modifier = Modifier,
	color: Color = AppColors.headlineText(),
	textAlign: TextAlign? = null,
	maxLines: Int = 1
) {
	val fontSizeValue = 11
	val lineHeightValue = 16

	// 11 is the smallest size in this set. Under Japan scaling it drops to 9.625.
	MakeText(
		text,
		modifier,
		color,
		fontSizeValue,
		textAlign = textAlign,
		lineHeight = lineHeightValue,
		maxLines = maxLines
	)
}

/**
 * One line unless maxLines says otherwise, with no alignment set. The color and weight follow
 * selection unless a color is given.
 */
@Composable
fun GlobalNavigationBarText(
	text: String,
	modifier: Modifier = Modifier,
	isSelected: Boolean = false,
	color: Color = if (isSelected) AppColors.headlineText() else AppColors.inactiveText(),
	maxLines: Int = 1
) {
	// The 14 line height is tighter than RegularCaption2's 16 at the same 11 size.
	val fontSizeValue = 11
	val lineHeightValue = 14
	// Selection changes weight as well as color. A selected label is a little wider than an
	// unselected one.
	val weight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal

	// Unlike the regular styles, this passes the weight positionally, so selection can switch it.
	MakeText(
		text,
		modifier,
		color,
		fontSizeValue,
		weight,
		null,
		lineHeightValue,
		maxLines
	)
}

/** A one-line body text in the default colour. */
@Composable
fun AppText(text: String, modifier: Modifier = Modifier) {
	RegularBody(text = text, modifier = modifier)
}
