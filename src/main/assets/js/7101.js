// Spoken test type 7101: its page needs nothing beyond TestTopicBriefly.js.
