// Spoken tests: the original audio is played through the app; the teacher side has no
// recording of its own to replay, so the replay buttons do nothing.
function playoriginal(path) {
	(window.jsToAndroid || window.JsToAndroid).playOriginal(String(path));
}
function playrecording() {}
function againtime() {}
function twoplayfrequency(userId, times) {}
function twoplayRecordfrequency(userId) {}
