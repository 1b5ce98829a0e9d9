/*
 * Runs one of many suspend jobs picked by the state byte, mostly small UI coroutine bodies:
 * emitting interactions, holding a text input session, following a popup's position, collecting
 * flows, animating and scrolling, and turning an HTTP response into a fetch result. Each
 * constructor sets a state and the fields its branch casts back, so a state paired with the wrong
 * field types fails at the cast. Branches with no return statement end only by cancellation or an
 * exception, because their final call cannot complete normally. Any state without its own branch,
 * 4, 16 and 23 included, goes to the final session branch.
 */
package unnamed

import android.view.View
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.coroutineContext

/**
 * Suspend block whose work is selected by [state]; [payload] and [extra] hold the captured values.
 */
class CoroutineTask : suspend (Any?) -> Any? {

    /**
     * Selects the branch of invoke; values without a listed branch fall through to else.
     */
    private val state: Byte
    private var payload: Any? = null
    private var started: Boolean = false
    private val extra: Any?

    constructor(started: Boolean, storage: VodCatalogue, type: MediaType) {
        this.state = 23
        this.started = started
        this.payload = storage
        this.extra = type
    }

    constructor(extra: Any?, state: Byte) {
        this.state = state
        this.extra = extra
    }

    constructor(payload: Any?, extra: Any?, state: Byte) {
        this.state = state
        this.payload = payload
        this.extra = extra
    }

    constructor(context: AppComponents, started: Boolean, feed: Feed) {
        this.state = 4
        this.payload = context
        this.started = started
        this.extra = feed
    }

    /**
     * Needed because state 8 builds a SendingCollector, which kotlinx.coroutines marks as internal
     * API.
     */
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(arg: Any?): Any? {
        when (state) {
            0.toByte() -> {
                (payload as InteractionSource).emit(extra as StartInteraction)
                return Unit
            }
            1.toByte() -> {
                (payload as InteractionSource).emit(extra as EndInteraction)
                return Unit
            }
            2.toByte() -> {
                val owner = arg as InputSessionScope
                val host = extra as LegacyInputAdapter
                // The continuation is never resumed, so this suspends until cancelled; first the
                // input is started and the new session is stored as current, and cancellation runs
                // StopInputHandler.
                suspendCancellableCoroutine<Nothing> { cont ->
                    val service = host.inputService
                    val platform = service.platformService
                    platform.startInput()
                    val session = InputSession(service, platform)
                    service.currentSession.set(session)
                    cont.invokeOnCancellation(StopInputHandler(owner, host, 0))
                }
            }
            3.toByte() -> {
                val scope = arg as CoroutineScope
                val popup = extra as PopupWindowLayout
                // Waits one frame at a time and follows the popup's position on screen.
                while (scope.isActive) {
                    val context = coroutineContext
                    if (context[AppStatics.animationPolicyKey] != null) {
                        PolicyErrors.unsupported()
                        return null
                    }
                    FrameClocks.of(context).withFrame(FrameAction(8))
                    val location = popup.locationOnScreen
                    if (popup.isAttachedToWindow) {
                        // The old coordinates are copied first because getLocationOnScreen
                        // overwrites the same array in place.
                        val oldX = location[0]
                        val oldY = location[1]
                        popup.composeView.getLocationOnScreen(location)
                        // Bounds are refreshed only when the position moved, for example from (10,
                        // 20) to (10, 25), not on every frame.
                        if (oldX != location[0] || oldY != location[1]) {
                            popup.updateParentBounds()
                        }
                    }
                }
                return Unit
            }
            5.toByte() -> {
                // After a 120000 ms wait, the session is cleared and its loader cancelled only if
                // it is still current by identity; a session that has since replaced it is left
                // alone.
                delay(120000L)
                val app = payload as AppComponents
                val session = extra as Session
                if (app.current === session) {
                    app.current = null
                    val m = session.loader as LoadTask?
                    m?.cancel()
                }
                return Unit
            }
            6.toByte() -> {
                Streams.collectInto(payload as BoundsSource, RectCollector(extra as BoundsRect, 6))
                return Unit
            }
            7.toByte() -> {
                Streams.collectInto(payload as EventSource, extra as EventHandler)
                return Unit
            }
            8.toByte() -> {
                // Each value of the flow is sent into the producer's channel.
                val producer = arg as ProducerScope<Any?>
                (extra as Flow<Any?>).collect(SendingCollector(producer))
                return Unit
            }
            9.toByte() -> {
                (extra as Flow<Any?>).collect(arg as FlowCollector<Any?>)
                return Unit
            }
            10.toByte() -> {
                val sheet = payload as DismissibleSheet
                val offset = sheet.offset
                // Animating by minus the current value brings the offset to zero, e.g. a current
                // value of 80 gives animateBy(-80); visibility is cleared and the Runnable runs
                // only after this call returns.
                offset.animateBy(0.0f - offset.current)
                sheet.state.visible.value = false
                (extra as Runnable).run()
                return Unit
            }
            11.toByte() -> {
                val field = payload as TextFieldState
                val selection = field.currentValue().selection
                // The upper 32 bits of the packed selection are taken as an offset in the original
                // text and mapped to the displayed text.
                val offset = field.offsetMapping.originalToTransformed((selection shr 32).toInt())
                // Throws if there is no layout holder or no current layout.
                val layout = field.layoutHolder?.current()!!.layout
                // Clamping keeps the offset within [0, text length], so with 10 characters an
                // offset of 12 becomes 10.
                val rect = layout.cursorRect(offset.coerceIn(0, layout.input.text.text.length))
                (extra as ViewportRequester).bringIntoView(rect)
                return Unit
            }
            12.toByte() -> {
                val scope = payload as PointerScope
                val field = extra as TextFieldState
                val observer = SelectionObserver(field, 1)
                // coroutineScope returns only after the launched task and all of its children have
                // finished.
                coroutineScope(LaunchedTask(scope, GestureDefaults.config, observer, null, 13))
                return Unit
            }
            13.toByte() -> {
                val list = ArrayList<Any?>()
                (payload as InteractionSource).interactions.collect(EventCollector(list, extra as ObservableValue, 2))
            }
            14.toByte() -> {
                val target = extra as ObservableValue
                val pair = arg as Pair<*, *>?
                if (target.value != null) {
                    delay(330L)
                }
                target.value = pair
                return Unit
            }
            15.toByte() -> {
                val source = payload as ObservableValue
                snapshotFlow(ValueGetter(source, 6))
                    .collectLatest(CoroutineTask(extra as ObservableValue, 14) as suspend (Any?) -> Unit)
                return Unit
            }
            17.toByte() -> {
                PointerLoops.runForever(payload as InputOwner, extra as LaunchedTask)
            }
            18.toByte() -> {
                val stream: ValueStream = payload as StateStream
                stream.collect(StateCollector(extra as UiModel, 1))
            }
            19.toByte() -> {
                val fetcher = extra as HttpFetcher
                val response = arg as HttpResponse
                // A response without a body fails here, before anything is read.
                val body = response.body ?: throw IllegalStateException("body == null")
                val source = fetcher.readBody(body)
                // The MIME type is derived from the fetcher's URL and the response's Content-Type
                // header, and the result is tagged as coming from the network.
                val mimeType = HttpFetcher.mimeTypeOf(fetcher.url, response.headers.contentType())
                return FetchResult(source, mimeType, DataOrigin.NETWORK)
            }
            20.toByte() -> {
                val logic = (payload as ScrollContainer).scrollLogic
                // The extra block runs inside scroll at UserInput priority.
                logic.scroll(InputPriority.UserInput, extra as suspend Any?.() -> Unit)
                return Unit
            }
            21.toByte() -> {
                // The background job runs only while produce() runs; finally cancels it whether
                // produce returns or throws.
                val job = (arg as CoroutineScope).launch(block = BackgroundTask(2, null))
                try {
                    return (extra as ResultProvider).produce()
                } finally {
                    job.cancel(null)
                }
            }
            22.toByte() -> {
                val classifier = payload as TextClassifier?
                if (classifier != null) {
                    // Without a classifier the block is skipped and null is returned.
                    return (extra as suspend (TextClassifier) -> Any?).invoke(classifier)
                }
                return null
            }
            24.toByte() -> {
                val scope = arg as CoroutineScope
                val node = extra as InteractionNode
                node.interactionSource.interactions.collect(EventCollector(node, scope, 3))
            }
            25.toByte() -> {
                val delta = payload as ScrollDelta
                val sign = if (delta.reversed) -1.0f else 1.0f
                val logic = (extra as ScrollNode).scrollLogic
                val packed = delta.offset
                // The high 32 bits hold x and the low 32 bits hold y, each as raw float bits.
                val x = Float.fromBits((packed shr 32).toInt()) * sign
                val y = Float.fromBits((packed and 0xffffffffL).toInt()) * sign
                // Repacks the two signed floats in the same layout; for example (3.0, -2.0) with
                // reversed set is sent as (-3.0, 2.0).
                val scaled = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                logic.scrollBy(scaled, false)
                return Unit
            }
            26.toByte() -> {
                (payload as AnimatedHolder).animator.animateTo(0.0f, extra as MotionSpec)
                return Unit
            }
            27.toByte() -> {
                (extra as FlowCollector<Any?>).emit(arg)
                return Unit
            }
            else -> {
                // Any state not matched above reaches this branch and reads its fields as a
                // session and a view.
                val session = payload as AttachedSession
                val view = extra as View
                try {
                    // Runs the session's event loop; the finally block runs whether the loop ends
                    // normally, throws or is cancelled.
                    EventLoops.run(session.events, EventTask(2, null, 0))
                } finally {
                    // Clears the view's tag only while it still points at this session.
                    if (ViewTags.sessionOf(view) === session) {
                        view.setTag(2131165228, null)
                    }
                }
                return Unit
            }
        }
    }
}
