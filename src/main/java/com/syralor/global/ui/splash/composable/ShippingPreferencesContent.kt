/*
 * Shows a centered title, guide text and country selector above a bottom-aligned save button, with
 * a country bottom sheet layered on top. Tapping the selector toggles a local isExpanded flag.
 * That one flag drives both a dimming scrim and the slide-up sheet, so the two always appear and
 * disappear together. Choosing a country closes the sheet and then passes the item to onClickItem.
 * The caller owns the selected country, and only the sheet's open state lives here.
 */
package com.syralor.global.ui.splash.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import com.syralor.global.R
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.ui.components.FullButton
import com.syralor.global.ui.theme.BoldTitle3
import com.syralor.global.ui.theme.RegularBody
import com.syralor.global.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * 배송 국가 선택 컨텐츠
 * - 국가 선택 버튼 및 바텀시트
 * - 설정 저장하기 버튼
 *
 * @param selectedCountry 현재 선택된 국가
 * @param countryList 국가 목록
 * @param onClickItem 국가 아이템 선택 콜백
 * @param onClickSave 저장하기 버튼 콜백
 */
@Composable
fun ShippingPreferencesContent(
    selectedCountry: ShippingCountry,
    countryList: List<ShippingCountry>,
    onClickItem: (ShippingCountry) -> Unit,
    onClickSave: () -> Unit,
) {
    // Coroutines launched from this scope are tied to the composition and are cancelled when the
    // composable leaves it.
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the flag across recompositions but not across configuration changes, and it
    // starts false so the sheet is hidden on first display.
    var isExpanded by remember { mutableStateOf(false) }

    // Flips the current value, so a tap on the selector while the sheet is open closes it instead.
    fun changeBottomSheetState() {
        coroutineScope.launch {
            isExpanded = !isExpanded
        }
    }

    // Sets false regardless of the current value, so calling it twice in a row leaves the sheet
    // closed.
    fun closeBottomSheet() {
        coroutineScope.launch {
            isExpanded = false
        }
    }

    // Later children of the Box draw above earlier ones, so the scrim covers the column and the
    // save button, and the sheet sits above the scrim.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The 100dp bottom padding shifts the centered column upward so it stays clear of the
        // bottom-aligned save button.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(bottom = 100.dp)
                .padding(horizontal = 16.dp)
                .align(Alignment.Center),
        ) {
            BoldTitle3(
                text = stringResource(R.string.location_popup_title_app),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // maxLines of Int.MAX_VALUE lets the guide text wrap over as many lines as it needs.
            RegularBody(
                text = stringResource(R.string.location_popup_guide_app),
                modifier = Modifier
                    .fillMaxWidth(),
                color = TextSecondary,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Displays the caller's selectedCountry and only opens or closes the sheet, so the
            // shown value changes only when the caller passes a new one.
            ShippingCountrySelector(
                modifier = Modifier.fillMaxWidth(),
                currentShippingCountry = selectedCountry,
                onClick = {
                    changeBottomSheetState()
                },
            )
        }

        // 설정 저장하기 버튼
        FullButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = stringResource(R.string.location_popup_button_app),
            onClick = onClickSave,
        )

        // A full-screen black overlay at 50% alpha fades in with the same flag as the sheet to dim
        // everything beneath it.
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f)),
            )
        }

        // 배송 국가 선택 바텀시트
        AnimatedVisibility(
            visible = isExpanded,
            enter = slideInVertically(
                initialOffsetY = { it },
            ),
            exit = slideOutVertically(
                targetOffsetY = { it },
            ),
        ) {
            // On selection the sheet is closed before onClickItem runs, so the caller's new
            // selectedCountry shows in the selector once the sheet slides out.
            CountryBottomSheetContent(
                countryList,
                onItemSelected = { item ->
                    closeBottomSheet()
                    onClickItem(item)
                },
                onDismissRequest = { closeBottomSheet() },
            )
        }
    }
}
