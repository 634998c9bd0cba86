/*
 * Robolectric test that launches the app signed in and waits for the home screen. It then asserts
 * that the section titles and bottom bar labels exist and prints every text node on one line.
 * Finally it draws the window's decor view into a bitmap and writes it out as a PNG. NATIVE
 * graphics mode lets the draw produce real pixels.
 */
package com.galvivia.app.nemecio

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: also what README's start command runs, printing the screen's texts and writing its PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun opensOnHomeWithTheBottomBar() {
        val scenario = StandIn.launch(runBlocking { StandIn.token() })
        rule.waitForText("Morning Mix")
        listOf("Featured playlists", "Your top artists", "Home", "Search", "Library")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // An empty substring matches every node that has any text, so all of the screen's texts
        // are gathered.
        val texts = rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        println("SCREEN: " + texts.joinToString(" | "))
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            // The bitmap takes the decor view's laid-out size.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and its parent folders are created if
            // they are missing.
            val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
            // PNG is lossless, so the quality value of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREENSHOT ${file.absolutePath}")
        }
    }
}
