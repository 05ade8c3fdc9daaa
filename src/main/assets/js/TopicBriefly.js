// Spoken tests (second exam region): the page needs nothing beyond its own markup.
