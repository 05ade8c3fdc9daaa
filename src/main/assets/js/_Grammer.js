// Grammar test lists: the app marks the given test ids as added or removed.
function androidAddAllGrammarJS(ids) {
	$.each(ids, function (i, id) { $("#" + id).addClass("added"); });
}
function androidDeleteAllGrammarJS(ids) {
	$.each(ids, function (i, id) { $("#" + id).removeClass("added"); });
}
