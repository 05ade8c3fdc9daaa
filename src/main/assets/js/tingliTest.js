// Listening tests: the text of a test is folded out or in, a question is marked as listened.
function Listenzhankai(el) {
	$(el).hide().siblings(".listen_text").show();
}
function Listenshouqi(el) {
	$(el).parent().hide().siblings(".listen_open").show();
}
function setListenLabel(index) {
	$("#listen_" + index).addClass("listened");
}
function setDone() {
	$(".listen_done").show();
}
function openKeyboardView(index) {
	$("#answer_" + index).focus();
}
