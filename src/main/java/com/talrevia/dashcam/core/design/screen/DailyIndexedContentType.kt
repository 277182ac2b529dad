package com.talrevia.dashcam.core.design.screen

import com.talrevia.dashcam.core.design.model.DailyInfoUiState

/**
 * 일간 목록의 contentType — 해당 인덱스의 아이템을 조회한 뒤 항상 null을 반환한다.
 */
private class DailyIndexedContentType(
    private val items: List<DailyInfoUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside items, even though null is returned.
        items[index]
        return null
    }
}
